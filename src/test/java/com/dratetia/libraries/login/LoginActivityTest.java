package com.dratetia.libraries.login;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A phone and its SMS code, with the terms agreed, sign in: the passport's tokens and the user's account are kept and the page closes with OK. */
    @Test
    public void smsCodeSignsInAndKeepsTheAccount() throws InterruptedException {
        try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.cllg_edittext_phone)).setText("13800000000");
            ((EditText) activity.findViewById(R.id.cllg_edittext_captcha)).setText("123456");
            ((CheckBox) activity.findViewById(R.id.cllg_checkbox_agree_protocol)).setChecked(true);
            activity.findViewById(R.id.cllg_login_btn).performClick();
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("10001", AccountManager.getUid(activity));
            assertEquals("13800000000", AccountManager.getPhone(activity));
            assertEquals("stand-in-ac", AccountManager.getAcToken(activity));
        }
    }

    /** A sign-in without a phone asks for one: the number checked by 下一步 opens the bind page, which names it and, with the SMS code, binds it by 完成. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phoneIsCheckedThenBound() throws InterruptedException {
        Intent bind;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            PhoneNumberActivity.companion.start(caller.get(), "", 1);
            try (ActivityController<PhoneNumberActivity> c = Robolectric.buildActivity(PhoneNumberActivity.class, shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                View root = c.get().getWindow().getDecorView();
                ((EditText) c.get().findViewById(R.id.editView)).setText("13800000001");
                tap(root, shownText(root, "下一步"));
                waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
                bind = shadowOf(c.get()).getNextStartedActivity();
            }
        }
        try (ActivityController<BindPhoneActivity> c = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup()) {
            View root = c.get().getWindow().getDecorView();
            assertTrue(shownText(root, "验证码已发送至 13800000001") != null);
            ((EditText) c.get().findViewById(R.id.cllg_editText1)).setText("123456");
            tap(root, shownText(root, "完成"));
            waitFor(c.get()::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        }
    }

    /** 忘记密码 on the password sign-in opens the reset page for the typed number: it sends the code at once (the button counts down), and the code with a new password, by 提交, resets it and keeps the new tokens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void forgottenPasswordIsReset() throws InterruptedException {
        Intent reset;
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            View root = c.get().getWindow().getDecorView();
            tap(root, shownText(root, "密码登录"));
            ((EditText) c.get().findViewById(R.id.cllg_phone_et)).setText("13800000002");
            tap(root, shownText(root, "忘记密码"));
            reset = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        try (ActivityController<ResetPasswordActivity> c = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup()) {
            View root = c.get().getWindow().getDecorView();
            TextView send = c.get().findViewById(R.id.cllg_send_code_btn);
            waitFor(() -> !send.isEnabled());
            assertTrue(send.getText().toString().startsWith("重新发送(") && send.getWidth() > 0);
            EditText code = c.get().findViewById(R.id.cllg_code_et);
            EditText password = c.get().findViewById(R.id.cllg_passwd_et);
            assertTrue(code.getWidth() > 0 && code.getHint().length() > 0 && password.getHint().length() > 0);
            code.setText("123456");
            password.setText("newpass123");
            tap(root, shownText(root, "提交"));
            waitFor(c.get()::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertEquals("stand-in-reset-ac", AccountManager.getAcToken(c.get()));
        }
    }

    /**
     * The page that the login entry opens shows the 微信, 微博 and QQ sign-in; each tap asks its platform to authorize, and on
     * its failure (no WeChat on the phone, the Weibo and QQ stand-ins) the page tells 授权失败, with no stop.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void thirdPartySignInTellsItsFailure() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.Launcher.start(caller);
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            View page = c.get().getWindow().getDecorView();
            for (String platform : new String[]{"微信", "微博", "QQ"}) {
                ShadowToast.reset();
                tap(page, shownText(page, platform));
                waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
                assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
                assertTrue(!c.get().isFinishing());
            }
        }
    }
}
