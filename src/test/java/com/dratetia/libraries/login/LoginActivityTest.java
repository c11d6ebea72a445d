package com.dratetia.libraries.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.branonex.common.account.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
