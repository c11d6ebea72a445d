package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.DeliveryOrderActivity;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * One row of the user's orders: its title and state; a tap opens the order's detail and counts
 * the tap under the tab (source) that the list shows.
 */
public final class OrderItemProvider extends ItemProvider<OrderPage.OrderItem, OrderItemProvider.Holder> {

    private final String source;

    public OrderItemProvider(String source) {
        this.source = source;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView statusView;

        public Holder(View view) {
            super(view);
            titleView = view.findViewById(R.id.order_title_view);
            statusView = view.findViewById(R.id.order_status_view);
        }
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_order, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, OrderPage.OrderItem item) {
        final OrderPage.OrderDetail detail = item.getDetail();
        holder.titleView.setText(detail != null ? detail.getTitle() : null);
        holder.statusView.setText(detail != null ? detail.getStatusDesc() : null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail == null) {
                    return;
                }
                EventLogger.logEvent(view.getContext(), String.format("\u6211\u7684\u8ba2\u5355_%s\u8ba2\u5355\u70b9\u51fb\u6570", source));
                DeliveryOrderActivity.start(view.getContext(), detail.getId());
            }
        });
    }
}
