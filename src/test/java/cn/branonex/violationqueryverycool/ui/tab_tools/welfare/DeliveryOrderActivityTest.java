package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeliveryOrderActivityTest {

    /** An order just shipped, its courier number given and no logistics step yet, shows its courier and number with an empty logistics list. */
    @Test
    public void shippedOrderWithoutLogisticsShowsItsCourier() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DeliveryOrderActivity.start(caller, "NJ20001");
        try (ActivityController<DeliveryOrderActivity> c = Robolectric.buildActivity(DeliveryOrderActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            TextView number = c.get().findViewById(R.id.order_goods_express_number_tv);
            waitUntilTrue(() -> number.getText().length() > 0);
            assertEquals("SF1234567890", number.getText().toString());
            TextView courier = c.get().findViewById(R.id.order_goods_express_name_tv);
            assertEquals("顺丰速运", courier.getText().toString());
            assertTrue(courier.isShown());
            assertEquals(0, ((RecyclerView) c.get().findViewById(R.id.order_goods_logistics_rv)).getAdapter().getItemCount());
        }
    }
}
