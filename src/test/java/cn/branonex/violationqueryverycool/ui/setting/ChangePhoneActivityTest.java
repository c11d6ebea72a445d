package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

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
        ChangePhoneActivity unbound = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertTrue(unbound.isFinishing());

        AccountManager.savePhone(RuntimeEnvironment.getApplication(), "13800138000");
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        String shown = ((TextView) activity.findViewById(R.id.phone_et)).getText().toString();
        assertTrue(shown.endsWith("8000"));
        assertFalse(shown.contains("13800138000"));
    }
}
