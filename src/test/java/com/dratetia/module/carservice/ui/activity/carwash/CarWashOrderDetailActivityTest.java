package com.dratetia.module.carservice.ui.activity.carwash;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.util.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarWashOrderDetailActivityTest {

    /** The car-wash order link shows the order, each figure by its word (下单时间, 洗车码, 车型, 门店电话), its shop with its address row and, its first code lapsed, the fresh wash
     *  code with its ten-minute countdown, which at its end fetches the code anew. */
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
            for (String word : new String[] {"下单时间", "洗车码", "车型", "门店电话"}) {
                assertTrue(word, cn.branonex.violationqueryverycool.Waits.shown(activity.getWindow().getDecorView(), word));
            }
            assertEquals("人民路1号", ((TextView) activity.findViewById(R.id.shop_address)).getText().toString());
            assertTrue(activity.findViewById(R.id.linearlayout_shop_address).isShown() && activity.findViewById(R.id.linearlayout_shop_address).getHeight() > 0);
            // The code is valid for ten minutes from when it is issued: the countdown starts at most 600 s off, and at its
            // end the code is asked for again and the countdown starts anew.
            TextView refresh = activity.findViewById(R.id.refresh_time);
            int start = secondsLeft(refresh);
            assertTrue(start > 590 && start <= 600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(start - 1));
            assertTrue(secondsLeft(refresh) <= 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> secondsLeft(refresh) > 590);
            assertTrue(secondsLeft(refresh) > 590);
            assertTrue(refresh.isShown());
            assertEquals("2", lastDigit.getText().toString());
        }
    }

    /** The seconds that "N秒后刷新" gives. */
    private static int secondsLeft(TextView refresh) {
        return Integer.parseInt(refresh.getText().toString().replace("秒后刷新", ""));
    }
}
