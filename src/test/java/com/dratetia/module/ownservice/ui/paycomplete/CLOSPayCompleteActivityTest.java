package com.dratetia.module.ownservice.ui.paycomplete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.orderdetail.CLOSOwnerServiceOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CLOSPayCompleteActivityTest {

    /** After paying, the page shows the amount and "check order" opens that order's detail. */
    @Test
    public void paidOrderOpensItsDetail() {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSPayCompleteActivity.Launcher.start(caller, "OS1001", 29.9, 63);
            Intent intent = shadowOf(caller).getNextStartedActivity();

            try (ActivityController<CLOSPayCompleteActivity> controller =
                    Robolectric.buildActivity(CLOSPayCompleteActivity.class, intent).setup()) {
                CLOSPayCompleteActivity activity = controller.get();
                assertEquals("¥29.90", ((TextView) activity.findViewById(R.id.clos_pay_complete_money)).getText().toString());

                activity.findViewById(R.id.clos_pay_complete_check_order).performClick();
                Intent detail = shadowOf(activity).getNextStartedActivity();
                assertEquals(CLOSOwnerServiceOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals("OS1001", detail.getStringExtra("orderNumber"));
            }
        }
    }
}
