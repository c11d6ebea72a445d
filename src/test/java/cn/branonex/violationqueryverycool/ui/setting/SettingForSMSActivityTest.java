package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingForSMSActivityTest {

    /** Privacy's SMS row lists the SMS alerts with their switches; turning one off is saved and the switch stays off. */
    @Test
    public void alertsAreListedAndOneIsTurnedOff() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent open;
        try (ActivityController<PrivacyActivity> privacy = Robolectric.buildActivity(PrivacyActivity.class).setup()) {
            privacy.get().findViewById(R.id.privacy_sms_remind_setting).performClick();
            open = shadowOf(privacy.get()).getNextStartedActivity();
        }
        try (ActivityController<SettingForSMSActivity> c = Robolectric.buildActivity(SettingForSMSActivity.class, open).setup()) {
            LinearLayout items = SettingForSMSActivity.getItemsGroup(c.get());
            waitFor(() -> items.getChildCount() == 2);
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View row = items.getChildAt(0);
            assertTrue(row.getHeight() > 0 && items.getChildAt(1).getTop() >= row.getBottom());
            assertEquals("新违章短信提醒", ((TextView) row.findViewById(R.id.title)).getText().toString());
            ToggleButton on = row.findViewById(R.id.switch_btn);
            assertTrue(on.isChecked());
            assertFalse(((ToggleButton) items.getChildAt(1).findViewById(R.id.switch_btn)).isChecked());

            on.performClick();
            waitFor(() -> !SettingForSMSActivity.getTipDialog(c.get()).isShowing());
            assertFalse(SettingForSMSActivity.getTipDialog(c.get()).isShowing());
            assertFalse(on.isChecked());
        }
    }
}
