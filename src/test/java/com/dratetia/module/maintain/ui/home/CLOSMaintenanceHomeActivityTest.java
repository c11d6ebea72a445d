package com.dratetia.module.maintain.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.module.maintain.R;
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CLOSMaintenanceHomeActivityTest {

    /** The user's car gets its matched oil and the shop's service; paying orders both at their total. */
    @Test
    public void matchedOilAndServiceAreOrderedAtTheirTotal() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSMaintenanceHomeActivity.class);
        try (ActivityController<CLOSMaintenanceHomeActivity> controller = Robolectric.buildActivity(CLOSMaintenanceHomeActivity.class, intent).setup()) {
            CLOSMaintenanceHomeActivity activity = controller.get();
            TextView price = activity.findViewById(R.id.pay_price);
            for (int i = 0; i < 250 && !"¥359".equals(price.getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("¥359", price.getText().toString());
            assertEquals("2020款 1.5T 自动", ((TextView) activity.findViewById(R.id.clos_maintenance_home_car)).getText().toString());

            AccountManager.save(activity, "42", "user42", null, null);
            activity.findViewById(R.id.pay_button).performClick();
            Intent order = shadowOf(activity).getNextStartedActivity();
            assertEquals(CLOSCreateOrderActivity.class.getName(), order.getComponent().getClassName());
            assertEquals(359.0, order.getDoubleExtra("payMoney", 0), 0.001);
        }
    }
}
