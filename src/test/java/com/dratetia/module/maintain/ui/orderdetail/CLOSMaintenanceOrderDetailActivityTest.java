package com.dratetia.module.maintain.ui.orderdetail;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.paycomplete.CLOSPayCompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLOSMaintenanceOrderDetailActivityTest {

    /** A paid maintenance order that is on its way shows its latest logistics row at a phone's size; the row opens the express detail.
     *  Its answer gives no service, so the order-info section (number, times, amounts) is hidden as a whole, and 客服 carries its word. */
    @Test
    public void deliveredOrderShowsItsLatestLogistics() throws InterruptedException {
        Intent detail;
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            CLOSPayCompleteActivity.Launcher.start(callerController.get(), "MT1001", 199.0, 66);
            Intent paid = shadowOf(callerController.get()).getNextStartedActivity();
            try (ActivityController<CLOSPayCompleteActivity> complete = Robolectric.buildActivity(CLOSPayCompleteActivity.class, paid).setup()) {
                complete.get().findViewById(R.id.clos_pay_complete_check_order).performClick();
                detail = shadowOf(complete.get()).getNextStartedActivity();
            }
        }
        try (ActivityController<CLOSMaintenanceOrderDetailActivity> controller =
                Robolectric.buildActivity(CLOSMaintenanceOrderDetailActivity.class, detail).setup()) {
            CLOSMaintenanceOrderDetailActivity activity = controller.get();
            TextView latest = activity.findViewById(R.id.clos_order_detail_delivery_latest_express);
            // the row is laid out before the order's answer; it is checked once the answer fills it
            waitFor(() -> latest.getText().length() > 0 && latest.isShown() && latest.getHeight() > 0);
            assertEquals("已签收，签收人：本人", latest.getText().toString());
            assertEquals("配送中", ((TextView) activity.findViewById(R.id.clos_order_detail_status_text)).getText().toString());
            TextView time = activity.findViewById(R.id.clos_order_detail_delivery_latest_express_time);
            assertTrue(time.getText().toString().startsWith("2025-12-1"));
            assertEquals(View.GONE, activity.findViewById(R.id.clos_order_detail_delivery_no_express).getVisibility());
            assertTrue(!activity.findViewById(R.id.clos_order_detail_order_number).isShown());
            TextView customerService = activity.findViewById(R.id.clos_order_detail_customer_service);
            waitFor(customerService::isShown);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("客服", customerService.getText().toString());
            assertTrue(customerService.getWidth() > 0);

            activity.findViewById(R.id.clos_order_detail_delivery_express_to_click_view).performClick();
            Intent express = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), express.getComponent().getClassName());
            assertEquals("https://m.example/express?no=SF1234567890", express.getStringExtra("news_url"));
        }
    }
}
