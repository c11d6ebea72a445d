package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /** The account page counts the signed-in devices; a tap on them opens the device list with them. */
    @Test
    public void devicesAreCountedAndListed() throws InterruptedException {
        try (ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup()) {
            AuthActivity activity = controller.get();
            TextView count = activity.findViewById(R.id.auth_device_count);
            for (int i = 0; i < 250 && count.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("3个设备", count.getText().toString());

            activity.findViewById(R.id.auth_device_layout).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(3, next.getParcelableArrayListExtra("list").size());
        }
    }
}
