/*
 * Runs the transit page for one-tap quick login. onCreate takes a strategy from createQuickLogin
 * and checks that quick login can run and a SIM is present. If both hold, it shows the strategy's
 * auth page and starts login. If not, redirect sends the user to another login screen. The token
 * from a successful login is checked with the server at once or after a privacy dialog, and valid
 * tokens are saved through AccountManager. Errors, matching LoginEvents and the redirect path all
 * finish the page, and onDestroy resets the strategy.
 */
package com.dratetia.libraries.login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.login.helper.LoginInfoKt;
import com.dratetia.libraries.login.auth.LoginCallback;
import com.dratetia.libraries.login.auth.LoginStrategy;
import com.dratetia.libraries.login.auth.QuickLoginFactory;
import com.dratetia.libraries.login.courier.CourierLoginBridge;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.libraries.login.util.LoginHelper;
import com.dratetia.libraries.login.util.PrivacyDialogHelper;
import com.dratetia.libraries.login.util.SimUtils;
import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 一键登录中转页
 */
public class LoginEmptyActivity extends NoStatusBarActivity {

    /**
     * Set in onCreate through createQuickLogin, which subclasses override to pick another
     * strategy. onDestroy resets it only when it was set.
     */
    public com.dratetia.libraries.login.auth.LoginStrategy quickLogin;

    /**
     * Stays null when the page redirects at once, so every use checks it first.
     */
    private TipDialog loadingTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        quickLogin = createQuickLogin();

        // Both checks must pass. Otherwise the page never registers on EventBus, and redirect
        // finishes it.
        if (quickLogin.isLoginAvailable(this) && SimUtils.INSTANCE.isSimAvailable()) {

            // Android 8.0 上不固定屏幕方向
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Registered only on this branch, so onDestroy asks isRegistered before unregistering.
            EventBus.getDefault().register(this);

            loadingTips = new TipDialog(this);
            loadingTips.setCancelable(false);

            // A recreated activity has a saved state, so the auth page and login are started only
            // on the first creation.
            if (savedInstanceState == null) {
                quickLogin.setupAuthPage(this);
                // isSupported() becomes directLogin. True verifies the token at once; false waits
                // for the privacy dialog first.
                quickLogin.login(this, new ActivityLoginCallback(this, quickLogin.isSupported()));
            }
        } else {
            redirect();
        }
    }

    public com.dratetia.libraries.login.auth.LoginStrategy createQuickLogin() {
        // Passes false; PassiveEmptyActivity passes true.
        return QuickLoginFactory.Companion.getInstance().getStrategy(false);
    }

    /**
     * An empty "clazz" counts as absent, so "" and null both open LoginActivity. The same fallback
     * runs when the class can't be loaded or any other Throwable is raised, and the page finishes
     * in every case.
     */
    public void redirect() {
        try {
            String className = getIntent().getStringExtra("clazz");
            if (className != null && className.length() == 0) {
                className = null;
            }
            if (className != null) {
                Class clazz = Class.forName(className);
                startActivity(new Intent(LoginEmptyActivity.this, clazz));
            } else {
                LoginActivity.Launcher.start(LoginEmptyActivity.this);
            }
        } catch (Throwable e) {
            LoginActivity.Launcher.start(LoginEmptyActivity.this);
        }
        finish();
    }

    /**
     * Shows the loading tip, then lets the strategy verify the token; the callback below handles
     * each outcome.
     */
    private void doQuickLogin(String loginToken) {
        if (loadingTips != null) {
            loadingTips.show("正在登录..");
        }
        quickLogin.verifyToken(this, loginToken, new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // A non-2xx reply goes through onFailure with a null throwable, so it shows the
                // same network error and finishes.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                TokenResponse info = response.body();
                if (info != null) {
                    // Code 1 saves the access token, refresh token and expiry, then hands off.
                    // Unlike the other branches, it doesn't finish the page itself.
                    if (info.getCode() == 1) {
                        LoginInfoKt.saveLoginInfo(AccountManager.INSTANCE,
                                LoginEmptyActivity.this,
                                info.data.getAc_token(),
                                info.data.getRf_token(),
                                info.data.getExpire());

                        dismissLoadingAndRedirect();
                    } else if (info.getCode() == 4180) {
                        // 账号封禁
                        if (loadingTips != null) {
                            loadingTips.dismiss();
                        }

                        // The dialog is built on this activity, which is finished when the
                        // dialog goes away.
                        AlertDialogFactory.create(LoginEmptyActivity.this)
                                .setTitle("提示")
                                .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(support@mail.example)")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("去申诉", (dialog, which) -> {
                                    ClfeedbackCourierClient client = CourierManager.getInstance()
                                            .getModule(ClfeedbackCourierClient.class);
                                    if (client != null) {
                                        client.enterFillFeedbackActivity(LoginEmptyActivity.this,
                                                null, null, null);
                                    }
                                })
                                .setOnDismissListener(dialog -> LoginEmptyActivity.this.finish())
                                .create()
                                .show();
                    } else {
                        // Any other code finishes the page and shows the server's message.
                        LoginEmptyActivity.this.finish();
                        Tips.show(LoginEmptyActivity.this, info.getMsg());
                    }
                    return;
                }
                // A successful reply with a null body is treated as a network failure.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                if (loadingTips != null) {
                    loadingTips.dismiss();
                }
                Tips.show(LoginEmptyActivity.this, "网络错误，请稍后重试");
                LoginEmptyActivity.this.finish();
            }
        });
    }

    private void dismissLoadingAndRedirect() {
        if (loadingTips != null) {
            loadingTips.dismiss();
        }

        // Hands the login over to LoginHelper, using this activity as the context.
        LoginHelper.login(3, this);
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Only types 1 and 2 close the page; other events are ignored.
        if (event.type == 1 || event.type == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (quickLogin != null) {
            quickLogin.resetState(LoginEmptyActivity.this);
        }
    }

    /**
     * Receives the strategy's login results. It holds the activity weakly so a late callback
     * doesn't keep a destroyed page alive. Each method does nothing when the activity is gone or
     * finishing.
     */
    public static final class ActivityLoginCallback implements LoginCallback {

        private final WeakReference<LoginEmptyActivity> activityRef;

        private final boolean directLogin;

        public ActivityLoginCallback(LoginEmptyActivity activity, boolean directLogin) {
            this.directLogin = directLogin;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(String code) {
            // The toast goes through runOnUiThread, so it shows on the main thread whichever
            // thread calls back.
            showToastOnUi(code);

            LoginEmptyActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Errors fall back to redirect. In PassiveEmptyActivity, redirect shows the
                // privacy dialog instead of opening a screen.
                activity.redirect();
            }
        }

        @Override
        public void onSwitchToOtherLogin(String extra) {
            // Reports the cancel to the bridge before the page closes.
            CourierLoginBridge.onLoginCancel();

            LoginEmptyActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onSuccess(String loginToken) {
            LoginEmptyActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Without direct login, the token waits for the privacy dialog. Accepting runs
                // PerformLoginAction, and declining runs LogoutAndFinishAction.
                if (directLogin) {
                    performQuickLogin(activity, loginToken);
                } else {
                    // perform login after user accept tos.
                    PrivacyDialogHelper.showPrivacyDialog(
                            activity, new PerformLoginAction(activity, this, loginToken),
                            new LogoutAndFinishAction(activity));
                }
            }
        }

        private void showToastOnUi(String message) {
            LoginEmptyActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new ToastRunnable(activity, message));
            }
        }
    }

    /**
     * Static entry that lets this callback and PerformLoginAction reach the private doQuickLogin.
     */
    public static final void performQuickLogin(LoginEmptyActivity activity, String loginToken) {
        activity.doQuickLogin(loginToken);
    }
}
