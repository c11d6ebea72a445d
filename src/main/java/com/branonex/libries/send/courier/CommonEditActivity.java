/*
 * Screen for editing one short piece of text. The caller passes a title, starting text, hint, line
 * limit and minimum and maximum length as intent extras, which initViews reads before it sets up
 * the toolbar, views and input. The toolbar confirm item validates the text and returns it under
 * "extrs_ret". The navigation button and Back both go through cancelEdit, which returns the text
 * under "extrs_ret_no_confirm" only when it differs from the starting text. The activity is its
 * own TextWatcher, which shows the clear button only while the field holds text, and its own click
 * listener for that button.
 */
package com.branonex.libries.send.courier;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dratetia.support.clutils.prefs.ViewFinder;
import com.branonex.libries.send.R;
import com.branonex.libries.send.util.TextWidthUtils;
import com.branonex.libries.topic.util.MenuUtils;

/**
 * 编辑页面，短编辑
 */

public class CommonEditActivity extends SendBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Set from intent extras in initViews. When an extra is absent, maxLines defaults to 1,
     * minLength to 1 and maxLength to 10, and the three strings stay null.
     */
    private             String     titleText;
    private             String     originalText;
    private             String     hintText;
    /**
     * Bound by bindViews, so they stay null until initViews has run; this is why isInputValid
     * checks inputView.
     */
    private             TextView   hintView;
    private             EditText   inputView;
    private             View       clearButton;
    private             int        minLength;
    private             int        maxLength;
    private             int        maxLines;
    private             TextView   limitView;

    @Override
    public int getLayoutId() {
        return R.layout.cs_activity_common_edit;
    }

    @Override
    public void initViews() {
        titleText = getIntent().getStringExtra("extra_title");
        originalText = getIntent().getStringExtra("extra_content");
        hintText = getIntent().getStringExtra("extra_hint");
        maxLines = getIntent().getIntExtra("extra_max_line", 1);
        minLength = getIntent().getIntExtra("extra_min_size", 1);
        maxLength = getIntent().getIntExtra("extra_max_size", 10);

        // Views must be bound before setupInput touches them, so this order matters.
        setupToolbar();
        bindViews(new ViewFinder(this));
        setupInput();
        toggleKeyboard();
    }

    private void setupToolbar() {
        if (!TextUtils.isEmpty(titleText)) {
            getToolbar().setTitle(titleText);
        }

        // Adds the confirm item with id 1, which the click listener below matches on.
        MenuUtils.addMenuItem(getToolbar().getMenu(), this, 0, 1, 1, "确定");
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    if (isInputValid()) {
                        hideKeyboard();
                        Intent data = new Intent();
                        data.putExtra("extrs_ret", inputView.getText().toString());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                // Returns false whether or not the edit was accepted. On valid input the activity
                // finishes; on invalid input it stays open and isInputValid has already shown a
                // toast.
                return false;
            }
        });

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never finishes the activity directly; cancelEdit finishes
        // it after deciding the result.
        cancelEdit();
    }

    private void cancelEdit() {
        hideKeyboard();
        Intent data = new Intent();
        data.putExtra("extrs_ret_no_confirm", inputView.getText().toString());

        // RESULT_OK is set only when the text changed, for example original "abc" edited to "abd";
        // unchanged text sets no result. TextUtils.equals treats null and "" as different, so with
        // no extra_content an empty field still returns RESULT_OK.
        if (!TextUtils.equals(originalText, inputView.getText().toString())) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void bindViews(ViewFinder finder) {
        hintView = finder.findView(R.id.cs_common_edit_hint);
        inputView = finder.findView(R.id.cs_common_edit_input);
        clearButton = finder.findView(R.id.cs_common_edit_clear_btn);
        limitView = finder.findView(R.id.cs_common_edit_limit_text);
    }

    private void setupInput() {
        inputView.setMaxLines(maxLines);
        // The watcher is added before the initial setText below, so filling in originalText fires
        // onTextChanged and shows the clear button. With no original text the button keeps the
        // visibility it has in the layout.
        inputView.addTextChangedListener(this);
        clearButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(originalText)) {
            inputView.setText(originalText);
            // Places the cursor after the last character.
            inputView.setSelection(originalText.length());
        }

        // Shows the maximum length itself, not the remaining count, and nothing here updates it as
        // the user types.
        limitView.setText(String.valueOf(maxLength));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cs_common_edit_clear_btn) {
            // Setting empty text fires onTextChanged, which hides the clear button.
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

    @Override
    public void afterTextChanged(Editable s) {

    }

    private boolean isInputValid() {
        if (inputView == null) {
            return false;
        }

        String inputText = inputView.getText().toString().trim();

        // Whitespace-only input counts as empty after trim. A minLength of 0 skips this check and
        // also passes the next one, so empty text is accepted.
        if (minLength != 0 && TextUtils.isEmpty(inputText)) {
            showToast("输入内容不能为空");
            return false;
        }

        // The minimum uses the plain char count of the trimmed text. For example, minLength 3 and
        // "ab" gives a toast naming the title, or 内容 when no title was given.
        if (inputText.length() < minLength) {
            showToast(String.format("%s长度不能小于%d个字",
                    TextUtils.isEmpty(titleText) ? "内容" : titleText, minLength));
            return false;
        }

        // The maximum is measured by TextWidthUtils.getTextLength rather than String.length, so
        // the two bounds may count the same text differently.
        if (TextWidthUtils.getTextLength(inputText) > maxLength) {
            showToast(String.format("%s长度不能大于%d个字",
                    TextUtils.isEmpty(titleText) ? "内容" : titleText, maxLength));
            return false;
        }

        return true;
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
