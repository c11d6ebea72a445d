/*
 * Runs the reset-password screen: on creation it reads a phone number from the intent, shows it
 * and requests an SMS code at once, then lets the user request more codes behind a countdown and
 * submit a new password from a toolbar item. Both requests share the CaptchaDialog in presenter:
 * when the server replies with code 15001 the dialog gets a captcha URL and ticket, is shown, and
 * on entry the same request runs again with the dialog's captcha values attached. A successful
 * reset saves the returned tokens, then fetchUserInfo loads login info, saves the tokens again,
 * hands the JSON to CourierLoginBridge and finishes with RESULT_OK. The static countdownSeconds is
 * shared by every instance and can be replaced by a server-supplied interval.
 */
package com.dratetia.libraries.login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.login.api.DratetiaApi;
import com.dratetia.libraries.login.api.PassportApi;
import com.dratetia.libraries.login.helper.LoginInfoKt;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.libraries.login.event.EventLogger;
import com.dratetia.libraries.login.courier.CourierLoginBridge;
import com.dratetia.libraries.login.model.CaptchaResponse;
import com.dratetia.libraries.login.model.JsonPayloadResponse;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.libraries.login.util.CaptchaDialog;
import com.dratetia.libraries.login.util.CountdownTimer;
import com.dratetia.support.http.ApiClient;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

/**
 * Overrides getLayoutId and initView and calls getToolbar, getLoadingTips and
 * isFinishedOrDestroyed, none of which are defined in this class, so they come from
 * LoginBaseActivity or its ancestors.
 */
public final class ResetPasswordActivity extends LoginBaseActivity {
    /**
     * The companion holds no state; its public constructor that takes a DefaultConstructorMarker
     * only delegates to the private one.
     */
    public static final Companion companion = new Companion(null);
    private TextView phoneTextView;
    private EditText codeEditText;
    private EditText passwordEditText;
    /**
     * The send-code button doubles as the countdown display: the timer disables it and writes the
     * remaining seconds into its text.
     */
    private TextView sendCodeButton;
    private String phoneNumber;
    private MenuItem submitMenuItem;
    /**
     * True only when the intent extra "from" equals "update"; it picks the success toast and
     * decides whether the login analytics event and LoginEvent are sent.
     */
    private boolean isUpdate;
    private CaptchaDialog presenter;
    /**
     * Static, so the value outlives this screen: it starts at 60, is replaced by any positive
     * interval the server returns, and the next instance's countdown uses whatever was last
     * stored.
     */
    private static int countdownSeconds = 60;
    /**
     * Ticks every 1000 ms; each tick re-disables the button and shows the whole seconds left, and
     * onFinish restores the button so a new code can be requested.
     */
    private final CountdownTimer countDownTimer = new CountdownTimer(1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            TextView textView = sendCodeButton;
            if (textView != null) {
                textView.setEnabled(false);
            }
            TextView textView2 = sendCodeButton;
            if (textView2 != null) {
                // Integer division truncates, so 59500 ms remaining shows as 59.
                textView2.setText(getString(R.string.cllg_resend, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            TextView textView = sendCodeButton;
            if (textView != null) {
                textView.setEnabled(true);
            }
            TextView textView2 = sendCodeButton;
            if (textView2 != null) {
                // Restores the button's fixed idle label, which replaces the countdown text set on
                // each tick.
                textView2.setText("免费获取验证码");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cllg_activity_reset_password;
    }

    @Override
    public void initView() {
        // The dialog must exist before initToolbar and sendCode run, because both the send path
        // and the submit path read captcha values from it.
        presenter = new CaptchaDialog(this);

        initToolbar();

        // Intrinsics.areEqual tolerates null, so a missing "from" extra simply leaves isUpdate
        // false.
        isUpdate = Intrinsics.areEqual("update", getIntent().getStringExtra("from"));

        phoneTextView = findViewById(R.id.cllg_phone_et);
        codeEditText = findViewById(R.id.cllg_code_et);
        passwordEditText = findViewById(R.id.cllg_passwd_et);
        sendCodeButton = findViewById(R.id.cllg_send_code_btn);

        TextView textView = sendCodeButton;
        if (textView != null) {
            // A manual tap resets the captcha dialog before sending, while the captcha-entry
            // callback calls sendCode directly without a reset, so only the retry path carries the
            // values the user just typed into the dialog.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CaptchaDialog captchaDialog = presenter;
                    if (captchaDialog != null) {
                        captchaDialog.reset();
                    }
                    sendCode();
                }
            });
        }

        // If this extra is absent, phoneNumber stays null and every sendCode call returns without
        // a request.
        phoneNumber = getIntent().getStringExtra("phone_number");
        TextView textView2 = phoneTextView;
        if (textView2 != null) {
            textView2.setText(phoneNumber);
        }
        // The first code is requested automatically on open; a successful reply starts the
        // countdown, so the button is locked right away.
        sendCode();
    }

    /**
     * Sends the phone number plus the dialog's captcha code, image code and cookie (all null when
     * there is no dialog) and a fixed final argument of 0; the reply either starts the countdown,
     * opens the captcha dialog, or shows the server message.
     */
    private final void sendCode() {
        if (phoneNumber == null) {
            return;
        }

        CaptchaDialog captchaDialog = presenter;
        ((PassportApi) ApiClient.createService(PassportApi.class)).getSmsCaptcha(phoneNumber, captchaDialog != null ? captchaDialog.getCaptchaCode() : null, captchaDialog != null ? captchaDialog.getImageCode() : null, captchaDialog != null ? captchaDialog.getCookie() : null, 0).enqueue(new Callback<CaptchaResponse>() {
            @Override
            public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                if (call == null) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                }

                if (response == null) {
                    Intrinsics.checkParameterIsNotNull(response, "response");
                }

                // Replies that arrive after the activity is finishing or destroyed are dropped, so
                // no dialog or view of a dead screen is touched.
                if (ResetPasswordActivity.this.isFinishedOrDestroyed()) {
                    return;
                }

                // An unsuccessful HTTP status or an empty body shows nothing and leaves the button
                // as it was, so the user can tap again.
                if (response.isSuccessful()) {
                    CaptchaResponse captchaResponse = response.body();
                    if (captchaResponse != null) {
                        if (captchaResponse.getCode() == 1) {
                            CaptchaDialog captchaDialog = presenter;
                            if (captchaDialog != null) {
                                captchaDialog.dismiss();
                            }

                            // Only a positive interval replaces the shared countdown; for example
                            // 120 makes this and later countdowns run 120 s, while 0 keeps the
                            // previous value.
                            if (captchaResponse.getData() != null) {
                                Intrinsics.checkExpressionValueIsNotNull(captchaResponse.getData(), "it.data");
                                if (captchaResponse.getData().getGet_captcha_interval() > 0) {
                                    Intrinsics.checkExpressionValueIsNotNull(captchaResponse.getData(), "it.data");
                                    countdownSeconds = captchaResponse.getData().getGet_captcha_interval();
                                }
                            }

                            // The countdown starts only on code 1, so a captcha challenge or an
                            // error message leaves the button enabled.
                            startCountdown();
                        } else if (captchaResponse.getCode() == 15001) {
                            // The server asks for a picture captcha before sending the code
                            CaptchaDialog captchaDialog = presenter;
                            if (captchaDialog != null) {
                                Intrinsics.checkExpressionValueIsNotNull(captchaResponse.getData(), "it.data");
                                String captcha_url = captchaResponse.getData().getCaptcha_url();
                                Intrinsics.checkExpressionValueIsNotNull(captcha_url, "it.data.captcha_url");
                                captchaDialog.setCaptchaUrl(captcha_url);
                            }

                            CaptchaDialog captchaDialog2 = presenter;
                            if (captchaDialog2 != null) {
                                Intrinsics.checkExpressionValueIsNotNull(captchaResponse.getData(), "it.data");
                                captchaDialog2.setCookie(captchaResponse.getData().getApi_ticket());
                            }

                            String msg = captchaResponse.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                Tips.show((Context) ResetPasswordActivity.this, msg);
                            }
                            CaptchaDialog captchaDialog3 = presenter;
                            if (captchaDialog3 != null) {
                                // Entering the captcha re-runs sendCode, which reads the newly
                                // entered code, image code and cookie from the same dialog.
                                captchaDialog3.showCaptcha(new CaptchaDialog.CaptchaCallback() {
                                    @Override
                                    public void onCaptchaEntered() {
                                        sendCode();
                                    }
                                });
                            }
                            CaptchaDialog captchaDialog4 = presenter;
                            if (captchaDialog4 != null) {
                                // Refreshing loads a fresh image for the URL just set, so the user
                                // never answers a stale captcha.
                                captchaDialog4.refreshCaptcha();
                            }
                        } else {
                            // Any code other than 1 or 15001 shows the server's message as a
                            // centered toast, with no countdown started.
                            ResetPasswordActivity resetPasswordActivity = ResetPasswordActivity.this;
                            Intrinsics.checkExpressionValueIsNotNull(captchaResponse.getMsg(), "it.msg");
                            resetPasswordActivity.showToast(captchaResponse.getMsg());
                        }
                    }
                }
            }

            // A network failure here shows a toast to the user, and the button stays enabled so
            // the user can try again.
            @Override
            public void onFailure(Call<CaptchaResponse> call, Throwable th) {
                if (call == null) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    throw null;
                } else if (th == null) {
                    Intrinsics.checkParameterIsNotNull(th, "t");
                }
                // The same finished-or-destroyed guard as onResponse keeps the toast from
                // appearing after the screen has gone.
                if (!ResetPasswordActivity.this.isFinishedOrDestroyed()) {
                    showToast("网络出现异常");
                }
            }
        });
    }

    /**
     * Cancelling first stops a running countdown so that two timers never update the button at
     * once; the duration is seconds times 1000, so 60 becomes 60000 ms.
     */
    private final void startCountdown() {
        countDownTimer.cancel();
        countDownTimer.start(countdownSeconds * 1000);

        TextView textView = sendCodeButton;
        if (textView != null) {
            // The button is disabled immediately rather than waiting for the first tick a second
            // later, which prevents a double tap in between.
            textView.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks that would otherwise keep writing to the views of a
        // destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Sets the title and adds a single submit item; without a toolbar or menu the item stays null
     * and no submit action exists.
     */
    private final void initToolbar() {
        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle("重置密码");
        }

        MenuItem item = null;
        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                // The item is added with Menu.NONE for group, id and order, so it is reached only
                // through its own click listener, not by id.
                item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "提交");
            }
        }
        submitMenuItem = item;

        if (item != null) {
            // SHOW_AS_ACTION_ALWAYS keeps the submit text visible in the toolbar instead of moving
            // it to the overflow menu.
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    CaptchaDialog captchaDialog = presenter;
                    if (captchaDialog != null) {
                        // As with the send button, a user tap resets the captcha dialog first,
                        // while the captcha retry calls submitReset without a reset.
                        captchaDialog.reset();
                    }
                    submitReset();
                    // Returning true marks the click as consumed so no other menu handling runs.
                    return true;
                }
            });
        }
    }

    /**
     * Checks the code and password formats locally, shows the loading tip, then sends phone, code,
     * password and the dialog's captcha values to resetPassword.
     */
    private final void submitReset() {
        // String.valueOf turns a null field into the text "null", which then fails the six-digit
        // check, so a missing view ends in the format toast rather than a crash.
        String code = String.valueOf(codeEditText != null ? codeEditText.getText() : null);
        if (!isValidCode(code)) {
            showToast("输入验证码格式不对");
            return;
        }

        String password = String.valueOf(passwordEditText != null ? passwordEditText.getText() : null);
        if (!isValidPassword(password)) {
            showToast("输入密码格式不对");
            return;
        }

        // From here every outcome either cancels this tip or replaces its text through
        // showMessage, so it does not stay in the loading state.
        TipDialog tipDialog = getLoadingTips();
        if (tipDialog != null) {
            tipDialog.show("正在重置密码...");
        }

        CaptchaDialog captchaDialog = presenter;
        ((PassportApi) ApiClient.createService(PassportApi.class)).resetPassword(phoneNumber, code, password, captchaDialog != null ? captchaDialog.getCaptchaCode() : null, captchaDialog != null ? captchaDialog.getImageCode() : null, captchaDialog != null ? captchaDialog.getCookie() : null).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (call == null) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                }

                if (response == null) {
                    Intrinsics.checkParameterIsNotNull(response, "response");
                }

                if (response.isSuccessful()) {
                    TokenResponse result = response.body();
                    if (result != null) {
                        // Anything left unhandled falls through to the failure message below
                        boolean handled;
                        // On code 1 the tokens are saved immediately and the loading tip stays up
                        // while fetchUserInfo runs; that call decides how the screen ends.
                        if (result.getCode() == 1) {

                            AccountManager accountManager = AccountManager.instance;
                            Context ctx = ResetPasswordActivity.this;
                            Intrinsics.checkExpressionValueIsNotNull(result.data, "it.data");
                            String ac_token = result.data.getAc_token();
                            Intrinsics.checkExpressionValueIsNotNull(ac_token, "it.data.ac_token");
                            Intrinsics.checkExpressionValueIsNotNull(result.data, "it.data");
                            String rf_token = result.data.getRf_token();
                            Intrinsics.checkExpressionValueIsNotNull(rf_token, "it.data.rf_token");
                            Intrinsics.checkExpressionValueIsNotNull(result.data, "it.data");
                            Long expire = result.data.getExpire();
                            Intrinsics.checkExpressionValueIsNotNull(expire, "it.data.expire");
                            LoginInfoKt.saveLoginInfo(accountManager, ctx, ac_token, rf_token, expire);
                            fetchUserInfo(result);
                            handled = true;
                        } else if (result.getCode() == 15001) {

                            // The loading tip is cancelled before the captcha dialog opens, so the
                            // two are not shown together.
                            TipDialog tipDialog = getLoadingTips();
                            if (tipDialog != null) {
                                tipDialog.cancel();
                            }

                            CaptchaDialog captchaDialog = presenter;
                            if (captchaDialog != null) {
                                Intrinsics.checkExpressionValueIsNotNull(result.data, "it.data");
                                String captcha_url = result.data.getCaptcha_url();
                                Intrinsics.checkExpressionValueIsNotNull(captcha_url, "it.data.captcha_url");
                                captchaDialog.setCaptchaUrl(captcha_url);
                            }

                            CaptchaDialog captchaDialog2 = presenter;
                            if (captchaDialog2 != null) {
                                Intrinsics.checkExpressionValueIsNotNull(result.data, "it.data");
                                captchaDialog2.setCookie(result.data.getApi_ticket());
                            }

                            String msg = result.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                Tips.show((Context) ResetPasswordActivity.this, msg);
                            }

                            CaptchaDialog captchaDialog3 = presenter;
                            if (captchaDialog3 != null) {
                                // Entering the captcha calls submitReset again, which re-reads and
                                // re-validates both fields before sending with the new captcha
                                // values.
                                captchaDialog3.showCaptcha(new CaptchaDialog.CaptchaCallback() {
                                    @Override
                                    public void onCaptchaEntered() {
                                        submitReset();
                                    }
                                });
                            }
                            CaptchaDialog captchaDialog4 = presenter;
                            if (captchaDialog4 != null) {
                                captchaDialog4.refreshCaptcha();
                                // With no dialog to refresh, handled stays false and the flow
                                // drops to onFailure, showing the network message.
                                handled = true;
                            } else {
                                handled = false;
                            }
                        } else {
                            TipDialog tipDialog2 = getLoadingTips();
                            if (tipDialog2 != null) {
                                tipDialog2.showMessage(result.getMsg());
                                handled = true;
                            } else {
                                handled = false;
                            }
                        }
                        if (handled) {
                            return;
                        }
                    }
                    // A success status with an empty body, or any branch left unhandled, is routed
                    // to onFailure with a null throwable.
                    onFailure(call, (Throwable) null);
                } else {
                    onFailure(call, (Throwable) null);
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable th) {
                if (call == null) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    throw null;
                }

                // onFailure serves both real network errors and the unhandled replies above, so
                // its message is the only feedback in those cases.
                TipDialog tipDialog = getLoadingTips();
                if (tipDialog != null) {
                    tipDialog.showMessage("网络出现异常");
                }
            }
        });
    }

    /**
     * Takes the reset reply so its tokens can be saved again once login info arrives; it relies on
     * the loading tip still being shown by submitReset.
     */
    private final void fetchUserInfo(TokenResponse result) {
        DratetiaApi create = (DratetiaApi) ApiClient.createService(DratetiaApi.class);
        Intrinsics.checkExpressionValueIsNotNull(create, "CLData.create(ApiUserInfo::class.java)");
        ((DratetiaApi) create).getUserLoginInfo().enqueue(new Callback<JsonPayloadResponse>() {
            @Override
            public void onResponse(Call<JsonPayloadResponse> call, Response<JsonPayloadResponse> response) {
                if (call == null) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                }

                if (response == null) {
                    Intrinsics.checkParameterIsNotNull(response, "response");
                }

                if (response.isSuccessful()) {
                    JsonPayloadResponse responseBody = response.body();
                    if (responseBody != null) {
                        // Anything left unhandled falls through to the failure message below
                        boolean handled;
                        if (responseBody.getCode() == 1) {

                            TipDialog tipDialog = getLoadingTips();
                            if (tipDialog != null) {
                                tipDialog.cancel();
                            }

                            ResetPasswordActivity resetPasswordActivity = ResetPasswordActivity.this;
                            // isUpdate selects between two fixed success texts, which are shown
                            // before the activity finishes.
                            String message = isUpdate ? "密码修改成功" : "登录成功";
                            resetPasswordActivity.showToast(message);

                            // The JSON payload of the login-info reply is handed to
                            // CourierLoginBridge before the tokens are saved a second time.
                            CourierLoginBridge.onResetPwdSuccess(responseBody.getJsonData());

                            AccountManager accountManager = AccountManager.instance;
                            // This second save uses the base context, whereas the save after the
                            // reset reply used the activity itself.
                            Context baseContext = ResetPasswordActivity.this.getBaseContext();
                            Intrinsics.checkExpressionValueIsNotNull(baseContext, "baseContext");
                            Intrinsics.checkExpressionValueIsNotNull(result.data, "result.data");

                            String ac_token = result.data.getAc_token();
                            Intrinsics.checkExpressionValueIsNotNull(ac_token, "result.data.ac_token");

                            Intrinsics.checkExpressionValueIsNotNull(result.data, "result.data");
                            String rf_token = result.data.getRf_token();
                            Intrinsics.checkExpressionValueIsNotNull(rf_token, "result.data.rf_token");

                            Intrinsics.checkExpressionValueIsNotNull(result.data, "result.data");
                            Long expire = result.data.getExpire();
                            Intrinsics.checkExpressionValueIsNotNull(expire, "result.data.expire");
                            LoginInfoKt.saveLoginInfo(accountManager, baseContext, ac_token, rf_token, expire);

                            // The analytics event and the LoginEvent(1) post happen only in the
                            // forgot-password flow, not when the screen was opened with "from" set
                            // to "update".
                            if (!isUpdate) {
                                EventLogger.logEvent(ResetPasswordActivity.this, "602_logreg", "忘记密码登录成功");

                                EventBus.getDefault().post(new LoginEvent(1));
                            }

                            // RESULT_OK is set before finish so the caller receives it when this
                            // activity closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                            handled = true;
                        } else {

                            // Any code other than 1 replaces the loading tip's text with the
                            // server message and keeps the screen open.
                            TipDialog tipDialog = getLoadingTips();
                            if (tipDialog != null) {
                                tipDialog.showMessage(responseBody.getMsg());
                                handled = true;
                            } else {
                                handled = false;
                            }
                        }
                        if (handled) {
                            return;
                        }
                    }
                    // An exception is created here only to reuse onFailure's message; its contents
                    // are never read.
                    onFailure(call, (Throwable) new Exception());
                } else {
                    onFailure(call, (Throwable) new Exception());
                }
            }

            @Override
            public void onFailure(Call<JsonPayloadResponse> call, Throwable th) {
                if (call == null) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    throw null;
                }

                // The loading tip is turned into an error message instead of being cancelled, so
                // the user stays on the screen after the tokens were already saved.
                TipDialog tipDialog = getLoadingTips();
                if (tipDialog != null) {
                    tipDialog.showMessage("网络异常，请稍后重试！");
                }
            }
        });
    }

    /**
     * Regex.matches requires the whole string to match, so exactly six digits pass: "123456"
     * passes, while "12345" and "1234567" fail.
     */
    private final boolean isValidCode(String putStr) {
        if (putStr != null) {
            return new Regex("[0-9]{6}").matches(putStr);
        }
        return false;

    }

    /**
     * Accepts 6 to 20 ASCII letters or digits as the whole string: "abc123" passes, while "abc12"
     * (too short) and "abc12!" (symbol) fail.
     */
    private final boolean isValidPassword(String putStr) {
        boolean valid;
        if (putStr != null) {
            valid = new Regex("[A-Za-z0-9]{6,20}").matches(putStr);
        } else {
            valid = false;
        }
        return valid;
    }

    private final void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);

        // Centers the toast and shifts it 50 pixels down from the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.show();
    }

    /**
     * Static accessor that hands outside callers the captcha dialog of a given instance, which may
     * still be null before initView has run.
     */
    public static final CaptchaDialog getPresenter(ResetPasswordActivity activity) {
        return activity.presenter;
    }

    /**
     * Overwrites the shared countdown length, which takes effect at the next startCountdown of any
     * instance, not the one already running.
     */
    public static final void setCountdownSeconds(int i) {
        countdownSeconds = i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
