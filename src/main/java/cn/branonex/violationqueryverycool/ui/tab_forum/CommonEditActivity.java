/*
 * A generic single-field text editor screen: init reads title, initial content, hint, line and
 * length limits from intent extras, binds the views, fills them and shows the keyboard. The
 * toolbar's text action validates the trimmed input against the length limits and returns the text
 * under "extrs_ret". Leaving by back press or toolbar navigation returns the raw text under
 * "extrs_ret_no_confirm", with RESULT_OK only when it differs from the initial content. The
 * activity is its own TextWatcher and click listener: text changes toggle the clear button, and
 * clicking it empties the field.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;

import com.dratetia.support.clutils.prefs.ViewFinder;

public class CommonEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private String title;
    private String content;
    private String hint;
    private int maxLines;
    private int minLength;
    private int maxLength;

    private TextView hintView;
    private EditText inputView;
    private TextView limitView;
    private View clearButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_edit;
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("extra_title");
        content = getIntent().getStringExtra("extra_content");
        hint = getIntent().getStringExtra("extra_hint");
        // Defaults used when the caller omits an extra: one line, minimum length 1, maximum length
        // 10.
        maxLines = getIntent().getIntExtra("extra_max_line", 1);
        minLength = getIntent().getIntExtra("extra_min_size", 1);
        maxLength = getIntent().getIntExtra("extra_max_size", 10);

        // Order matters: the toolbar listener and setupViews read the fields set above, and
        // setupViews needs the views bound by bindViews first.
        setupToolbar();

        bindViews(new ViewFinder(this));

        setupViews();

        showKeyBoard();
    }

    private void setupToolbar() {
        if (!TextUtils.isEmpty(title)) {
            getToolbar().setTitle(title);
        }
        // Item id 1 is the confirm action, and the click listener below matches on that same id.
        getToolbar().addTextItemWithIds(Menu.NONE, 1, 1, "确定");
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // Only a passing validation hides the keyboard and finishes. On failure
                    // validateInput has already shown a toast, and the screen stays open.
                    if (validateInput()) {
                        hideKeyBoard();
                        Intent intent = new Intent();
                        // The untrimmed text is returned, even though validation measured the
                        // trimmed text.
                        intent.putExtra("extrs_ret", inputView.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                return false;
            }
        });

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithResult();
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    /**
     * Shared by back press and toolbar navigation. The text is always put in the intent, but
     * setResult is only called when it differs from content, so an unchanged edit finishes with
     * the activity's default result. TextUtils.equals treats null and "" as different: if the
     * screen was opened with no content and left empty, it still returns RESULT_OK with an empty
     * string.
     */
    private void exitWithResult() {
        hideKeyBoard();
        Intent intent = new Intent();
        intent.putExtra("extrs_ret_no_confirm", inputView.getText().toString());
        if (!TextUtils.equals(content, inputView.getText().toString())) {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void bindViews(ViewFinder viewFinder) {
        hintView = (TextView) viewFinder.findView(R.id.common_edit_hint);
        inputView = (EditText) viewFinder.findView(R.id.common_edit_input);
        clearButton = viewFinder.findView(R.id.common_edit_clear_btn);
        limitView = (TextView) viewFinder.findView(R.id.common_edit_limit_text);
    }

    private void setupViews() {
        inputView.setMaxLines(maxLines);
        // The watcher is attached before setText below, so the prefilled content also passes
        // through onTextChanged and shows the clear button.
        inputView.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
            // Places the cursor after the prefilled text.
            inputView.setSelection(content.length());
        }
        // The label shows maxLength as a fixed number; the watcher callbacks here do not change
        // it.
        limitView.setText(String.valueOf(maxLength));
    }

    @Override
    public void onClick(View v) {
        // Clearing fires onTextChanged with empty text, which hides this button again.
        if (v.getId() == R.id.common_edit_clear_btn) {
            inputView.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run on the trimmed text in this order: empty input (skipped when minLength is 0),
     * shorter than minLength, then longer than maxLength. Example with minLength 2: "  a " trims
     * to "a" of length 1, so a toast naming the title, or a generic word when there is no title,
     * is shown and false is returned. With minLength 0, empty input passes both lower checks.
     */
    private boolean validateInput() {
        if (inputView == null) {
            return false;
        }
        String inputContent = inputView.getText().toString().trim();
        if (minLength != 0
                && TextUtils.isEmpty(inputContent)) {
            showToast("输入内容不能为空");
            return false;
        }

        if (inputContent.length() < minLength) {
            showToast(String.format("%s长度不能小于%d个字",
                    TextUtils.isEmpty(title) ? "内容" : title, minLength));
            return false;
        }

        // The upper bound is measured with ValidateUtil.cLength, whereas the lower bound uses
        // String.length.
        if (ValidateUtil.cLength(inputContent) > maxLength) {
            showToast(String.format("%s长度不能大于%d个字",
                    TextUtils.isEmpty(title) ? "内容" : title, maxLength));
            return false;
        }
        return true;
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
