package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Each settings row is on screen and opens its page: about shows the version and its channel row the channel, privacy leads to SMS alerts and account deletion, whose button waits for the box beside the protocol and, once ticked, asks for the code; the typed code deletes the account, the page then shows only its success and 返回首页, which goes home. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rowsOpenTheirPages() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent privacy;
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup()) {
            Activity settings = c.get();
            assertOnScreen(settings, R.id.setting_auth);
            assertEquals(AboutActivity.class.getName(), open(settings, R.id.setting_about_btn).getComponent().getClassName());
            privacy = open(settings, R.id.setting_privacy);
        }
        try (ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup()) {
            assertEquals("当前版本：1.0", ((TextView) c.get().findViewById(R.id.about_version)).getText().toString());
            assertOnScreen(c.get(), R.id.about_description);
            for (int i = 0; i < 6; i++) {
                c.get().findViewById(R.id.about_channel).performClick();
            }
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" --- 1"));
        }
        Intent delete;
        try (ActivityController<PrivacyActivity> c = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup()) {
            Activity page = c.get();
            assertOnScreen(page, R.id.privacy_delete_account);
            assertEquals(SettingForSMSActivity.class.getName(), open(page, R.id.privacy_sms_remind_setting).getComponent().getClassName());
            delete = open(page, R.id.privacy_delete_account);
        }
        try (ActivityController<DeleteAccountActivity> c = Robolectric.buildActivity(DeleteAccountActivity.class, delete).setup()) {
            View root = c.get().getWindow().getDecorView();
            TextView action = c.get().findViewById(R.id.delete_account_action);
            TextView protocol = c.get().findViewById(R.id.delete_account_protocol);
            CheckBox box = c.get().findViewById(R.id.delete_account_protocol_check);
            assertEquals("注销账号", action.getText().toString());
            assertFalse(action.isEnabled());
            // the box stands at the start of the protocol's line, both above the button
            assertTrue(protocol.getText().toString().contains("《账号注销协议》") && protocol.isShown() && box.isShown());
            assertTrue(box.getRight() <= protocol.getLeft() && box.getParent() == protocol.getParent());
            assertTrue(((View) box.getParent()).getBottom() <= action.getTop() && action.getHeight() > 0);
            tap(root, box);
            assertTrue(box.isChecked() && action.isEnabled());
            tap(root, action);
            waitUntilTrue(() -> c.get().getSupportFragmentManager().findFragmentByTag("DeleteAccountCaptchaDialogFragment") != null);
            // the code is sent: the dialog turns to its code page, where the user types the six digits
            DialogFragment captcha = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("DeleteAccountCaptchaDialogFragment");
            ViewFlipper pages = captcha.requireView().findViewById(R.id.viewflipper);
            waitUntilTrue(() -> pages.getDisplayedChild() == 1 && captcha.requireView().findViewById(R.id.textview_countdown).isShown());
            View dialogRoot = captcha.requireDialog().getWindow().getDecorView();
            tap(dialogRoot, ((ViewGroup) captcha.requireView().findViewById(R.id.edittext_captcha)).getChildAt(0));
            for (int key = KeyEvent.KEYCODE_1; key <= KeyEvent.KEYCODE_6; key++) {
                dialogRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                dialogRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            }
            // the account is deleted: only the success word and 返回首页 show, and it goes home
            waitUntilTrue(() -> "返回首页".contentEquals(action.getText()));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c.get().findViewById(R.id.delete_account_successful_text).isShown() && action.isShown() && action.getHeight() > 0);
            assertFalse(protocol.isShown() || box.isShown() || captcha.isAdded());
            tap(root, action);
            Intent home = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && c.get().isFinishing());
        }
    }

    private static void assertOnScreen(Activity activity, int id) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View row = activity.findViewById(id);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue(row.getHeight() > 0 && at[1] + row.getHeight() <= 800);
    }

    private static Intent open(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
