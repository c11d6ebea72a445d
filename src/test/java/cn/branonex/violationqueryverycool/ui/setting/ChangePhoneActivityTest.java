package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    /** Changing the phone starts from the bound one, shown masked; with none bound the page closes. */
    @Test
    public void startsFromBoundPhone() {
        try (ActivityController<ChangePhoneActivity> unboundController = Robolectric.buildActivity(ChangePhoneActivity.class).setup()) {
            ChangePhoneActivity unbound = unboundController.get();
            assertTrue(unbound.isFinishing());

            AccountManager.savePhone(RuntimeEnvironment.getApplication(), "13800138000");
            try (ActivityController<ChangePhoneActivity> controller = Robolectric.buildActivity(ChangePhoneActivity.class).setup()) {
                ChangePhoneActivity activity = controller.get();
                assertFalse(activity.isFinishing());
                String shown = ((TextView) activity.findViewById(R.id.phone_et)).getText().toString();
                assertTrue(shown.endsWith("8000"));
                assertFalse(shown.contains("13800138000"));
            }
        }
    }
}
