package com.dratetia.module.ownservice.ui.orderdetail;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.map.CLOSNavigationMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class CLOSOwnerServiceOrderDetailActivityTest {

    /** An owner-service order opens with its status and shop as the backend gives them; at a phone's size the shop's
     *  phone and navigation icons show pictures (navigation opens the map) and the shown 客服 carries its word. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderShowsItsStatusAndShop() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSOwnerServiceOrderDetailActivity.Companion.start(caller, "OS1001", 63);
            Intent intent = shadowOf(caller).getNextStartedActivity();

            try (ActivityController<CLOSOwnerServiceOrderDetailActivity> controller =
                    Robolectric.buildActivity(CLOSOwnerServiceOrderDetailActivity.class, intent).setup()) {
                CLOSOwnerServiceOrderDetailActivity activity = controller.get();
                TextView shopName = activity.findViewById(R.id.clos_order_detail_shop_name);
                for (int i = 0; i < 250 && shopName.getText().length() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }

                assertEquals("人民路洗车店", shopName.getText().toString());
                assertEquals("待使用", ((TextView) activity.findViewById(R.id.clos_order_detail_status_text)).getText().toString());

                TextView customerService = activity.findViewById(R.id.clos_order_detail_customer_service);
                waitFor(customerService::hasOnClickListeners);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("客服", customerService.getText().toString());
                assertTrue(customerService.isShown() && customerService.getWidth() > 0);
                assertTrue(activity.findViewById(R.id.clos_order_detail_evaluate).getVisibility() != View.VISIBLE);
                ImageView phone = activity.findViewById(R.id.clos_order_detail_phone);
                ImageView navigation = activity.findViewById(R.id.clos_order_detail_navigation);
                assertTrue(phone.isShown() && phone.getDrawable() != null);
                assertTrue(navigation.isShown() && navigation.getDrawable() != null);
                navigation.performClick();
                assertEquals(CLOSNavigationMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** An order whose code image is missing shows its check code and the reload at a phone's size; "刷新二维码" pulls a new code. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void missingCodeImageIsReloaded() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLOSOwnerServiceOrderDetailActivity.Companion.start(caller, "OS1002", 63);
            Intent intent = shadowOf(caller).getNextStartedActivity();

            try (ActivityController<CLOSOwnerServiceOrderDetailActivity> controller =
                    Robolectric.buildActivity(CLOSOwnerServiceOrderDetailActivity.class, intent).setup()) {
                CLOSOwnerServiceOrderDetailActivity activity = controller.get();
                TextView code = activity.findViewById(R.id.clos_order_detail_qr_code_text);
                View reload = activity.findViewById(R.id.clos_order_detail_qr_code_reload);
                waitFor(() -> "5107 2248".contentEquals(code.getText()) && reload.isShown());
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(code.getHeight() > 0 && reload.getHeight() > 0);

                reload.performClick();
                waitFor(() -> "8826 3391".contentEquals(code.getText()));
                assertEquals("8826 3391", code.getText().toString());
            }
        }
    }
}
