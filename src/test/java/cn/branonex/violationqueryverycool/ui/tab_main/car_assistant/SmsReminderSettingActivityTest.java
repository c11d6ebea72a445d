package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.ui.pic.PicMainListActivityTest;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmsReminderSettingActivityTest {

    /**
     * The SMS reminder's switch, opened from its link beside its picture, turns on at a finger's tap once the server
     * takes the setting, which the page then keeps; on, its white word stands on green.
     */
    @Test
    public void switchTurnsReminderOn() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://violation/reminder/sms")));
        try (ActivityController<SmsReminderSettingActivity> c = Robolectric.buildActivity(SmsReminderSettingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            SmsReminderSettingActivity activity = c.get();
            TextView toggle = activity.findViewById(R.id.sms_reminder_switch_tv);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            assertTrue(toggle.getHeight() > 0 && activity.findViewById(R.id.sms_reminder_sms_iv).getHeight() > 0);
            assertEquals("开启", toggle.getText().toString());

            PicMainListActivityTest.tap(root, toggle);
            waitFor(toggle::isSelected);
            assertEquals("已开启", toggle.getText().toString());
            assertEquals(Color.WHITE, toggle.getCurrentTextColor());
            assertNotEquals(Color.WHITE, ((GradientDrawable) toggle.getBackground().getCurrent()).getColor().getDefaultColor());
            assertEquals(2, CommonStatusPref.getCarBindLoginPhoneNumber(activity));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
