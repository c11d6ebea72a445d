/*
 * Edits one profile text field chosen by the type extra; the current value and the hint arrive as
 * extras. init reads the extras, then bindViews wires the text watcher and clear button, and
 * setupToolbar sets the title, the description and requestAction; bindViews must run first because
 * setupToolbar uses the views it finds. The toolbar's check icon calls submit, which validates the
 * length measured by ValidateUtil.cLength. For type 4 the text is only broadcast locally. Other
 * types post it to the server and, on success, broadcast it and store it in UserInfoPrefs.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoActivity extends BaseActivity {

    private EditText editText;
    private ImageView clearButton;
    private TextView descText;

    private ProgressBar loadingBar;

    // 1 nickname, 2 e-mail, 3 signature, 4 first nickname
    private int type;
    /**
     * Action of the local broadcast sent with the new text, also used on success to pick which
     * cached UserInfo field to update; setupToolbar assigns it only for types 1, 3 and 4.
     */
    private String requestAction;

    private String userId;
    private ViewFinder viewFinder;
    // 文本框提示
    private String hint = "";

    /**
     * Where the watcher puts the caret after it rewrites the text.
     */
    private int cursorPosition;
    /**
     * Last accepted text; the watcher restores it when a signature edit goes over maxLength.
     */
    private String lastText = "";
    private TextView limitText;
    /**
     * Signature limit in cLength units, counted down in limitText.
     */
    private int maxLength = 30;

    @Override
    public void init() {
        this.type = getIntent().getIntExtra("type", -1);
        this.userId = getIntent().getStringExtra("userid");
        this.hint = getIntent().getStringExtra("info");
        this.lastText = getIntent().getStringExtra("content");
        if (this.lastText != null) {
            // The caret starts after the existing content, e.g. "abc" gives position 3.
            this.cursorPosition = this.lastText.length();
        }
        bindViews();
        setupToolbar();
        // When the tip dialog is dismissed the activity finishes, so a success, failure or
        // no-network tip ends this screen once it goes away.
        this.tipDialog.setDismissListener(() -> finish());
    }

    private void setupToolbar() {
        // The save action is a custom view: a padded check icon inside a FrameLayout, shown as an
        // always-visible toolbar menu item. Tapping the icon calls submit.
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.selector_shape_green_btn_bg);
        imageView.setClickable(true);
        imageView.setPadding(DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(5.0F));
        imageView.setImageResource(R.drawable.widget_checked);
        frameLayout.addView(imageView);
        frameLayout.setPadding(0, 0, DensityUtils.dpToPx(5.0F), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });

        MenuItem saveItem = getToolbar().getMenu().add("保存");
        MenuItemCompat.setShowAsAction(saveItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(saveItem, frameLayout);

        String title = "";
        // Per type, sets the title, the text below the field, the clear button and requestAction;
        // signatures also get seven lines. Type 2 sets no requestAction, and any other value
        // leaves the title empty.
        switch (type) {
            case 3:
                title = "编辑签名";
                descText.setText("字数限制在30");

                editText.setLines(7);
                clearButton.setVisibility(View.GONE);
                requestAction = "req_receiver_update_sign";
                break;
            case 1:
                title = "编辑昵称";
                descText.setText("最多可输入10个字");

                clearButton.setVisibility(View.VISIBLE);
                requestAction = "req_receiver_update_niname";
                break;
            case 2:
                title = "编辑邮箱";
                descText.setText("例如：admin@mail.example");

                clearButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                title = "新昵称";
                descText.setText("最多可输入10个字");

                clearButton.setVisibility(View.VISIBLE);
                requestAction = "req_receiver_update_niname";
                break;
            default:
                break;
        }

        getToolbar().setTitle(title);
    }

    private void bindViews() {
        this.viewFinder = new ViewFinder(this);
        this.editText = (EditText) viewFinder.findView(R.id.update_text);
        this.clearButton = (ImageView) viewFinder.findView(R.id.update_clear_btn);
        this.descText = (TextView) viewFinder.findView(R.id.update_desc);
        this.loadingBar = (ProgressBar) viewFinder.findView(R.id.loading_bar);
        this.limitText = (TextView) viewFinder.findView(R.id.limit_text);
        // Only signatures show the remaining-length counter, which starts at maxLength.
        if (type == 3) {
            limitText.setVisibility(View.VISIBLE);
            limitText.setText(maxLength + "");
        }
        editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (type == 3) {
                        // remain is maxLength minus the rounded cLength of the current text, e.g.
                        // a text measuring 31 gives -1 and the edit is undone.
                        int remain = maxLength - Math.round(ValidateUtil.cLength(editText.getText().toString()));
                        if(remain < 0){
                            cursorPosition = start;
                            // setText runs this watcher again with text equal to lastText, so that
                            // nested call takes the else branch and moves the caret to the start
                            // of the rejected edit.
                            editText.setText(lastText);
                            return ;
                        }
                        // A real change is stored as lastText with the caret after the inserted
                        // characters. When more than one character arrives at once, such as a
                        // paste, the text is set again, and the nested call sees unchanged text
                        // and places the caret.
                        if (!lastText.equals(s.toString())) {
                            cursorPosition = start + count;
                            lastText = s.toString();
                            if (count > 1) {
                                editText.setText(lastText);
                                return ;
                            }
                        } else {
                            editText.setSelection(cursorPosition);
                        }
                        if (limitText != null) {
                            remain = remain < 0 ? 0 : remain;
                            limitText.setText(String.valueOf(remain));
                        }
                    } else if (type == 1) {
                        if (!lastText.equals(s.toString())) {
                            cursorPosition = start + count;
                            lastText = s.toString();
                            if (count > 1) {
                                editText.setText(lastText);
                                return ;
                            }
                        } else {
                            editText.setSelection(cursorPosition);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Outside signatures, the clear button shows only while the field has text.
                    if (type == 3) {
                        return;
                    }
                    if (TextUtils.isEmpty(s)) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            });

        // Setting the initial text runs the watcher once, which fills in the counter and the clear
        // button for the starting content.
        editText.setText(lastText);
        editText.setHint(hint);

        clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        // 加载键盘
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted 300 ms later rather than immediately, so the keyboard request runs
                    // after the layout has been set up.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 300);

        onBindComplete();
    }

    private void submit() {
        final String text = editText.getText().toString();
        if (!validateInput(text)) {
            return;
        }
        // Type 4 skips the server: the text goes back by local broadcast and the screen closes.
        if (type == 4) {
            Intent intent = new Intent(requestAction);
            intent.putExtra("content", text);
            localBroadcast.sendBroadcast(intent);
            finish();
            return;
        }
        // Only types 3 and 1 put a field into the request map; for any other type the map stays
        // empty.
        Map<String, String> data = new HashMap<>();
        String field = "";
        switch (type) {
            case 3:
                field = "signature";
                data.put(field, text);
                break;
            case 1:
                field = "nick";
                data.put(field, text);
                break;
            default:
                break;
        }

        tipDialog.showLoading("正在提交");
        ApiClient.createService(DratetiaApi.class).saveUserInfo(data).
                enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                    BaseResponse basic = res.body();
                    // An error HTTP response gives a null body here.
                    if (basic == null) {
                        tipDialog.showFail(res.message());
                        return;
                    }
                    // Code 1 means success: the text is broadcast, the success tip is shown, and
                    // the cached UserInfo field matching requestAction is saved. Nicknames are
                    // also passed to AccountManager.
                    if (basic.getCode() == 1) {
                        Intent intent = new Intent(requestAction);
                        intent.putExtra("content", text);
                        localBroadcast.sendBroadcast(intent);
                        tipDialog.showSuccess("成功", true);
                        UserInfo userInfo = UserInfoPrefs.getUserInfo(UpdateUserInfoActivity.this);
                        if ("req_receiver_update_niname".equals(requestAction)) {
                            userInfo.setNick(text);
                            UserInfoPrefs.saveUserInfo(UpdateUserInfoActivity.this, userInfo);
                            AccountManager.saveNick(UpdateUserInfoActivity.this, text);
                        } else if ("req_receiver_update_sign".equals(requestAction)) {
                            userInfo.setSign(text);
                            UserInfoPrefs.saveUserInfo(UpdateUserInfoActivity.this, userInfo);
                        }
                    } else {
                        tipDialog.showFail(basic.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Retrofit calls this when no response was received, such as a network error,
                    // so a no-network tip is shown.
                    tipDialog.showNoNet();
                }
            });
    }



    @Override
    public void finish() {
        // Hides the keyboard before every finish, including the one run by the tip dialog's
        // dismiss listener.
        hideKeyBoard();
        super.finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rejects empty input, then checks cLength: types 1 and 4 need 1 to 10 and type 3 allows at
     * most 30, while any other type accepts any non-empty text. E.g. a nickname measuring 11 is
     * refused with a tip and nothing is sent.
     */
    public boolean validateInput(String input) {
        if (TextUtils.isEmpty(input)) {
            Tips.show(this, "输入信息为空");
            return false;
        }
        float length = ValidateUtil.cLength(input);
        if (type == 1) {
            if (length < 1 || length > 10) {
                Tips.show(this, "用户名必须为1~10个字之内");
                return false;
            }
        }
        else if (type == 4) {
            if (length < 1 || length > 10) {
                Tips.show(this, "用户名必须为1~10个字之内");
                return false;
            }
        }
        else if (type == 3) {
            if (length > 30) {
                Tips.show(this, "用户签名不能超过30个字");
                return false;
            }
        }
        return true;
    }

    private void onBindComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_update_userinfo;
    }
}
