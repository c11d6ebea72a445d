package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderListActivityTest {

    /** My orders lists the orders of its first tab, each with its title and state; an order opens its detail. */
    @Test
    public void ordersAreListedAndOneOpens() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListActivity.start(caller);
        try (ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            List<View> rows = new ArrayList<>();
            waitFor(() -> {
                layout(c.get());
                rows.clear();
                collect(c.get().findViewById(R.id.viewPager), rows);
                return rows.size() >= 2;
            });
            View first = rows.get(0);
            assertTrue(first.getHeight() > 0 && first.isShown());
            assertEquals("违章代缴 苏A12345", ((TextView) first.findViewById(R.id.order_title_view)).getText().toString());
            assertEquals("办理中", ((TextView) first.findViewById(R.id.order_status_view)).getText().toString());

            first.performClick();
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(DeliveryOrderActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("NJ20001", detail.getStringExtra("data"));
        }
    }

    /** The order rows (views holding a title view) under the page, in the shown tab. */
    private static void collect(View view, List<View> rows) {
        if (view.findViewById(R.id.order_title_view) != null && view.getId() != R.id.order_title_view
                && view.getParent() instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
