package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassiveBindPhoneActivityTest {

    /** With no bound phone a guarded action opens the bind page, which takes only a valid number. */
    @Test
    public void bindPageOpensAndChecksNumber() {
        try (ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity host = hostController.get();
            assertFalse(AppManager.getInstance().requireBindPhone(host, null));
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(PassiveBindPhoneActivity.class.getName(), started.getComponent().getClassName());

            try (ActivityController<PassiveBindPhoneActivity> pageController = Robolectric.buildActivity(PassiveBindPhoneActivity.class, started).setup()) {
                PassiveBindPhoneActivity page = pageController.get();
                ((EditText) page.findViewById(R.id.passive_bind_phone_number_et)).setText("12345");
                page.findViewById(R.id.passive_bind_next_tv).performClick();
                assertEquals(0, ((ViewFlipper) page.findViewById(R.id.passive_bind_phone_vf)).getDisplayedChild());
            }
        }
    }

    /**
     * The first step says what its field asks (绑定手机号, hint 请输入手机号; the image-code field's hint 请输入图形验证码);
     * the number, 下一步, then under 请输入验证码 the six code boxes, whole, take the digits as a user types them: the
     * code is sent to be bound (it threw on the main thread), 绑定成功 shows, the welfare id is kept, and the caller
     * hears of the success as the page closes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void typedCodeBindsThePhone() throws InterruptedException {
        boolean[] bound = new boolean[1];
        try (ActivityController<Activity> hostController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity host = hostController.get();
            AppManager.getInstance().requireBindPhone(host, new AppManager.OnLoginListener() {
                @Override
                public void onSuccess() {
                    bound[0] = true;
                }

                @Override
                public void onCancel() {
                }
            });
            try (ActivityController<PassiveBindPhoneActivity> pageController = Robolectric.buildActivity(PassiveBindPhoneActivity.class, shadowOf(host).getNextStartedActivity()).setup()) {
                PassiveBindPhoneActivity page = pageController.get();
                View root = page.getWindow().getDecorView();
                EditText number = page.findViewById(R.id.passive_bind_phone_number_et);
                assertTrue(shown(root, "绑定手机号"));
                assertTrue(number.getHeight() > 0 && number.getText().length() == 0);
                assertEquals("请输入手机号", number.getHint().toString());
                assertEquals("请输入图形验证码", ((EditText) page.findViewById(R.id.passive_bind_image_code_et)).getHint().toString());
                tap(root, number);
                type(page, "13800000000");
                tap(root, shownText(root, page.getString(R.string.passive_bind_next)));
                waitFor(() -> shownText(root, "已发送至138-0000-0000") != null);
                assertTrue(shownText(root, "已发送至138-0000-0000") != null);
                assertTrue(shown(root, "请输入验证码"));
                View codeBoxes = page.findViewById(R.id.passive_bind_captcha);
                assertEquals(((ViewGroup) codeBoxes).getChildAt(0).getHeight(), codeBoxes.getHeight());

                type(page, "123456");
                waitFor(page::isFinishing);
                assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
                assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
                assertEquals("10001", UserInfoPrefs.getWelfareUID(page));
                assertTrue(bound[0]);
            }
        }
    }

    /** Digits typed into the window, each to the box that has the focus, as a keyboard gives them. */
    private static void type(Activity page, String digits) {
        for (char digit : digits.toCharArray()) {
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
    }
}
