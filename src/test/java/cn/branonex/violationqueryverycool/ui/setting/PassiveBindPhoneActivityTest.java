package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ViewFlipper;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
