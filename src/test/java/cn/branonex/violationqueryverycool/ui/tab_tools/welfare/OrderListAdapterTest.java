package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.OrderListAdapter;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderListAdapterTest {

    /** An order row shows its title and state, and a tap opens that order's detail. */
    @Test
    public void orderRowOpensItsDetail() {
        OrderPage page = new Gson().fromJson(
                "{\"pos\":\"1\",\"orders\":[{\"detail\":{\"id\":\"77\",\"title\":\"洗车券\",\"status_desc\":\"已发货\"}}]}",
                OrderPage.class);
        MultiTypeList items = new MultiTypeList();
        items.addAll(page.getOrders());
        OrderListAdapter adapter = new OrderListAdapter("全部");
        adapter.replaceItems(items);

        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            FrameLayout parent = new FrameLayout(activity);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
            adapter.bindViewHolder(holder, 0);

            assertEquals("洗车券", ((TextView) holder.itemView.findViewById(R.id.order_title_view)).getText().toString());
            assertEquals("已发货", ((TextView) holder.itemView.findViewById(R.id.order_status_view)).getText().toString());
            holder.itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DeliveryOrderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("77", next.getStringExtra("data"));
        }
    }
}
