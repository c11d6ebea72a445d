/*
 * Sets up a list adapter with two item providers, one for empty-state models and one for order
 * items.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.OrderEmptyProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.OrderItemProvider;

import com.dratetia.support.cllistfragment.ListAdapter;

public final class OrderListAdapter extends ListAdapter {

    private final String source;

    public OrderListAdapter(String source) {
        super();
        this.source = source;
        register(OrderEmptyProvider.EmptyModel.class, new OrderEmptyProvider());
        // The source string given to this adapter is passed on to the order item provider.
        register(OrderPage.OrderItem.class, new OrderItemProvider(source));
    }
}
