/*
 * Full-screen search activity that hosts a stack of content fragments under one shared search box.
 * start pushes the caller's fragment and hint into the FragmentHistory singleton before launching.
 * init then shows the top of that history in the content container and binds whichever listener
 * interface it implements. Trimmed text is either sent to a SearchQueryListener on every change
 * or, without one, echoed in a tappable keyword tip; tapping the tip or pressing search or Enter
 * submits to the bound listeners. Back and the back arrow pop the history until one entry is left,
 * and finish clears it.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.text.RichEditText;

/**
 * 搜索弹层
 */

public final class SearchDialogNew extends BaseActivity {

    /**
     * Intent key for the hint that start writes and init reads back.
     */
    private static final String EXTRA_HINT = "extra_hint";
    // 背景
    private View searchBg, clickDismissBg, topView;
    // FragmentManager
    private FragmentManager fragmentManager;
    // 返回按钮
    private View searchBack;
    /**
     * Bound from the shown fragment by pushFragment or popFragment; it gets only submitted queries
     * and is set to null in finish.
     */
    private SearchSubmitListener submitListener;
    /**
     * Gets every trimmed text change as well as submissions; while it is non-null the keyword tip
     * is never made visible.
     */
    private SearchQueryListener queryListener;
    private RichEditText searchInput;
    // 清空搜索
    private View clearView;
    // 提示
    private String hint;
    // 取消
    private View cancelView;
    // 搜索提示
    private View keywordTipLayout;
    private TextView keywordView;
    private PopupWindow popupWindow;
    private TextWatcher textWatcher;
    private InputMethodManager inputMethodManager;
    /**
     * Close-animation resource ids read from the theme in init and applied in finish; they stay 0
     * when the theme defines none.
     */
    private int enterAnim;
    private int exitAnim;


    /**
     * The fragment must be pushed before the activity starts, because init only peeks the shared
     * history and never gets the fragment itself.
     */
    public static void start(Activity context, Fragment startFragment, String hint) {
        FragmentHistory.getInstance().push(startFragment, hint);

        Intent intent = new Intent(context, SearchDialogNew.class);
        intent.putExtra(EXTRA_HINT, hint);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_search;
    }

    @Override
    public void init() {
        // The activity is locked to portrait on every API level except 26, where the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 读取主题的关闭动画
        TypedArray a1 = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // The theme is read in two steps: first which window animation style it uses, then the
        // close animations inside that style. Each TypedArray is recycled once its ids are copied.
        int windowAnimationStyle = a1.getResourceId(0, 0);
        a1.recycle();

        TypedArray a2 = getTheme().obtainStyledAttributes(windowAnimationStyle, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        enterAnim = a2.getResourceId(0, 0);
        exitAnim = a2.getResourceId(1, 0);
        a2.recycle();

        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hint = getIntent().getStringExtra(EXTRA_HINT);
        // Order matters: views must exist before pushFragment sets the hint and the back arrow.
        // setupListeners then sets the hint again from the intent, so the start argument wins over
        // the history title.
        initViews();
        pushFragment();
        showKeyboard();
        setupListeners();
    }

    private void initViews() {
        searchBg = findViewById(R.id.dialog_search_bg);
        clickDismissBg = findViewById(R.id.click_dismiss_bg);
        topView = findViewById(R.id.dialog_top_view);
        searchBack = findViewById(R.id.dialog_search_back);
        searchInput = (RichEditText) findViewById(R.id.dialog_search_input);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Returning false from onCreateActionMode stops the text-selection action bar from
            // starting, so the field shows no copy or paste menu.
            searchInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        clearView = findViewById(R.id.dialog_search_clear);
        cancelView = findViewById(R.id.dialog_search_cancel);
        keywordView = (TextView) findViewById(R.id.dialog_search_keyword);
        keywordTipLayout = findViewById(R.id.dialog_search_keyword_tip_layout);

    }

    private void setupListeners() {
        setHint(hint);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher, which hides this button and the tip and
                // reports an empty query.
                searchInput.setText("");
            }
        });
        clickDismissBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps and cancel close the same way: drop focus, hide the keyboard, then
                // finish.
                searchInput.clearFocus();
                hideKeyboard();
                finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.clearFocus();
                hideKeyboard();
                finish();
            }
        });
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text submits nothing, but the tip is still hidden and
                // the keyboard closed. Both bound listeners get the same trimmed text.
                if (!TextUtils.isEmpty(searchInput.getOriginalText().toString().trim())) {
                    if (submitListener != null) {
                        submitListener.onSubmit(searchInput.getOriginalText().toString().trim());
                    }
                    if (queryListener != null) {
                        queryListener.onQuerySubmitted(searchInput.getOriginalText().toString().trim());
                    }
                }
                keywordTipLayout.setVisibility(View.GONE);
                keywordView.setText("");
                hideKeyboard();
            }
        });
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The arrow is visible only while the history holds more than one fragment.
                popFragment();
            }
        });
        searchInput.requestFocus();
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "  ab " trims to "ab", shows the clear button, then either
                // reports "ab" to queryListener or shows the tip with ab in a colored span.
                // Deleting down to spaces hides the button and tip and reports "".
                if ("".equals(s.toString().trim())) {
                    clearView.setVisibility(View.GONE);
                    keywordTipLayout.setVisibility(View.GONE);
                    keywordView.setText("");
                    if (queryListener != null) {
                        queryListener.onQueryChanged(s.toString().trim());
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    if (queryListener == null) {
                        if (keywordTipLayout.getVisibility() == View.GONE) {
                            keywordTipLayout.setVisibility(View.VISIBLE);
                        }
                        // The user text is escaped before it is put into HTML, so characters such
                        // as '<' in the query are shown as typed.
                        Spanned text = Html.fromHtml(String.format("搜索：“<font color='#008D31'>%s</font>”", TextUtils.htmlEncode(s.toString().trim())));
                        keywordView.setText(text);
                    } else {
                        queryListener.onQueryChanged(s.toString().trim());
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The hardware Enter key calls this on key down and again on key up; only the down submits.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // 判断是否是搜索键或回车
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // 判断输入框是否为空
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        searchInput.clearFocus();
                        // Submission reuses the keyword tip's click handler; performClick runs it
                        // even while the tip is hidden, as it always is when a queryListener is
                        // bound.
                        keywordView.performClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected boolean translucentStatusBar() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back steps through the fragment history first and leaves the activity only from its last
        // entry.
        if (FragmentHistory.getInstance().size() > 1) {
            popFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Successful results are passed on to the fragment on top of the history.
            FragmentHistory.getInstance().peek().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Clearing the shared history here means a later start begins with only its own fragment.
        // overridePendingTransition must follow super.finish to swap in the theme's close
        // animations.
        searchBg.setVisibility(View.GONE);
        submitListener = null;
        FragmentHistory.getInstance().clear();
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void popFragment() {
        // Shows whatever pop returns in the content container and rebinds its listener. The old
        // listener fields are kept when that fragment implements neither interface.
        Fragment topFragment = FragmentHistory.getInstance().pop();
        if (topFragment != null) {
            if (topFragment instanceof SearchSubmitListener) {
                submitListener = (SearchSubmitListener) topFragment;
            } else if (topFragment instanceof SearchQueryListener) {
                queryListener = (SearchQueryListener) topFragment;
            }
            setHint(FragmentHistory.getInstance().peekTitle());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.dialog_search_content, topFragment);
            transaction.commit();
            if (FragmentHistory.getInstance().size() <= 1) {
                searchBack.setVisibility(View.GONE);
            }
        }
    }

    public void pushFragment() {
        // Shows the current top of the history without changing it; init calls this after start
        // has pushed. A fragment that implements both interfaces is bound only as a
        // SearchSubmitListener.
        Fragment newFragment = FragmentHistory.getInstance().peek();
        if (newFragment != null) {
            if (newFragment instanceof SearchSubmitListener) {
                submitListener = (SearchSubmitListener) newFragment;
            } else if (newFragment instanceof SearchQueryListener) {
                queryListener = (SearchQueryListener) newFragment;
            }
            setHint(FragmentHistory.getInstance().peekTitle());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.dialog_search_content, newFragment);
            transaction.commit();
            if (FragmentHistory.getInstance().size() > 1) {

                searchBack.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setHint(String hint) {
        // A null or empty hint falls back to the default text.
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        } else {
            searchInput.setHint("搜索");
        }
    }

    private void showKeyboard() {
        // SHOW_FORCED opens the keyboard even though no view has asked for it yet; init calls this
        // before setupListeners gives the input focus.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        // The null check guards calls made before initViews has assigned the field.
        if (searchInput != null)
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * For a hosted fragment that needs only the final query.
     */
    public interface SearchSubmitListener {
        void onSubmit(String query);
    }

    /**
     * For a hosted fragment that reacts to each edit; binding one also stops the keyword tip from
     * showing.
     */
    public interface SearchQueryListener {
        void onQueryChanged(String query);

        void onQuerySubmitted(String query);
    }
}
