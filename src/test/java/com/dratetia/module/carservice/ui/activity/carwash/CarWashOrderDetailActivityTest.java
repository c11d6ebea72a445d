package com.dratetia.module.carservice.ui.activity.carwash;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.util.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarWashOrderDetailActivityTest {

    /** The car-wash order link shows the order, its shop with its address row and, its first code lapsed, the fresh wash code with its countdown. */
    @Test
    public void washOrderLinkShowsTheOrderAndAFreshCode() throws InterruptedException {
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            DeepLinkRouter.handleUri(caller.get(), Uri.parse("carservice://carservice/order/washcar?orderid=KT20261215001"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CarWashOrderDetailActivity> controller = Robolectric.buildActivity(CarWashOrderDetailActivity.class, next).setup()) {
            CarWashOrderDetailActivity activity = controller.get();
            TextView lastDigit = activity.findViewById(R.id.textview_6);
            waitFor(() -> "2".contentEquals(lastDigit.getText()));
            assertEquals("2", lastDigit.getText().toString());
            assertEquals("8", ((TextView) activity.findViewById(R.id.textview_1)).getText().toString());
            assertEquals("待使用", ((TextView) activity.findViewById(R.id.order_state)).getText().toString());
            assertEquals("标准洗车（5座轿车）", ((TextView) activity.findViewById(R.id.textview_label)).getText().toString());
            assertEquals("人民路洗车店", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.pay_amount)).getText().toString().contains("29.9"));
            assertTrue(activity.findViewById(R.id.linearlayout_wash_code).getHeight() > 0);
            assertEquals("人民路1号", ((TextView) activity.findViewById(R.id.shop_address)).getText().toString());
            assertTrue(activity.findViewById(R.id.linearlayout_shop_address).isShown() && activity.findViewById(R.id.linearlayout_shop_address).getHeight() > 0);
            assertTrue(((TextView) activity.findViewById(R.id.refresh_time)).getText().toString().endsWith("秒后刷新"));
        }
    }
}
