package com.dratetia.module.ownservice.ui.paycomplete;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CLOSPayCompleteActivityTest {

    /** After paying, at a phone's size, the page shows the amount and its two buttons with their words; a tap on 查看订单
     *  opens that order's detail, which shows the order, and a tap on 继续浏览 closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void paidOrderOpensItsDetail() throws InterruptedException {
        Intent detail;
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSPayCompleteActivity.Launcher.start(caller, "OS1001", 29.9, 63);
            Intent intent = shadowOf(caller).getNextStartedActivity();

            try (ActivityController<CLOSPayCompleteActivity> controller =
                    Robolectric.buildActivity(CLOSPayCompleteActivity.class, intent).setup()) {
                CLOSPayCompleteActivity activity = controller.get();
                assertEquals("¥29.90", ((TextView) activity.findViewById(R.id.clos_pay_complete_money)).getText().toString());
                TextView checkOrder = activity.findViewById(R.id.clos_pay_complete_check_order);
                TextView browse = activity.findViewById(R.id.clos_pay_complete_continue);
                assertTrue(waitForShown(activity, "查看订单") && waitForShown(activity, "继续浏览"));
                assertTrue(checkOrder.getWidth() > 0 && browse.getWidth() > 0);

                tap(activity.getWindow().getDecorView(), checkOrder);
                detail = shadowOf(activity).getNextStartedActivity();
                assertEquals(CLOSOwnerServiceOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals("OS1001", detail.getStringExtra("orderNumber"));

                tap(activity.getWindow().getDecorView(), browse);
                assertTrue(activity.isFinishing());
            }
        }
        try (ActivityController<CLOSOwnerServiceOrderDetailActivity> controller =
                Robolectric.buildActivity(CLOSOwnerServiceOrderDetailActivity.class, detail).setup()) {
            assertTrue(waitForShown(controller.get(), "人民路洗车店"));
        }
    }
}
