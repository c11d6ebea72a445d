/*
 * Binds a subscription card: a title, a manage link and a horizontal list driven by a fresh
 * two-type adapter. The list holds the subscribed cars followed by the bean's all-car entry as the
 * last item. The manage link's click handler reads the same bean when tapped.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.SubMessageBean;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import java.util.List;

public final class ShowSubscribeProvider extends ItemProvider<SubscribeBean,
        ShowSubscribeViewHolder> {

    @Override
    public ShowSubscribeViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_show_subscribe, parent, false);
        return new ShowSubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowSubscribeViewHolder holder, SubscribeBean c) {
        TextView titleView = holder.getTitleView();
        String title = c.getTitle();
        // A missing title is shown as empty text.
        if (title == null) {
            title = "";
        }
        titleView.setText(title);
        TextView manageView = holder.getManageView();
        SubMessageBean manageSubscribe = c.getManageSubscribe();
        String text;
        // The assignment inside the condition reads the text only when the manage entry exists; a
        // missing entry or missing text both give an empty label.
        if (manageSubscribe == null || (text = manageSubscribe.getText()) == null) {
            text = "";
        }
        manageView.setText(text);
        holder.getManageView().setOnClickListener(new ShowSubscribeClickListener(holder, c));
        holder.getManufacturerRecycler().setLayoutManager(new LinearLayoutManager(ViewUtilsKt.getContext(holder), RecyclerView.HORIZONTAL, false));
        // A new adapter is built on every bind, mapping UsedCarSource and MoreBean to their
        // providers; items of any other class have no provider registered.
        SimpleMultiAdapter adapter = new SimpleMultiAdapter();
        adapter.register(UsedCarSource.class, new SubscribeCarSourceProvider());
        adapter.register(MoreBean.class, new SubscribeMoreProvider());
        MultiTypeList items = new MultiTypeList();
        List<UsedCarSource> carList = c.getCarList();
        if (carList != null) {
            items.addAll(carList);
        }
        // The all-car entry is appended even when carList is null, so with three cars the adapter
        // gets four items, and with none it gets one.
        items.add(c.getAllCarList());
        adapter.setItems(items);
        holder.getManufacturerRecycler().setAdapter(adapter);
    }
}
