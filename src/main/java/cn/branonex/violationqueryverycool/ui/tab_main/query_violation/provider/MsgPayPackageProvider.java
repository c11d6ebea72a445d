/*
 * Binds pay-package rows in a multi-type list: each row shows a time, a price, a description, an
 * optional tag and an optional struck-through original price. Tapping a row marks its model
 * checked, reports it through the callback and asks the shared adapter to redraw every row.
 * Binding a row whose model is already checked selects the row and invokes the callback again. The
 * callback can therefore fire on the tap itself and again on each later bind of that row.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.MsgPayPackageItemModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MsgPayPackageProvider extends ItemProvider {
    /**
     * Receives the chosen package model. It runs both from the click handler and from bindItem.
     */
    private final Function1<MsgPayPackageItemModel, Unit> callback;

    public MsgPayPackageProvider(Function1<? super MsgPayPackageItemModel, Unit> callback) {
        // The unchecked cast only narrows the declared wildcard type; the instance stored is the
        // one passed in.
        this.callback = (Function1<MsgPayPackageItemModel, Unit>) callback;
    }

    public final Function1<MsgPayPackageItemModel, Unit> getCallback() {
        return this.callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((MsgPayPackageViewHolder) holder, (MsgPayPackageItemModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected MsgPayPackageViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.msg_pay_item, parent, false);
        return new MsgPayPackageViewHolder(inflate);
    }

    /**
     * Sets every view on each bind, including visibility in both branches, because a recycled
     * holder would otherwise keep the tag or original price of the row it showed before.
     */
    protected void bindItem(MsgPayPackageViewHolder holder, MsgPayPackageItemModel c) {
        holder.getPayDay().setText(c.getTime());
        TextView payPrice = holder.getPayPrice();
        Object[] priceArgs = {Double.valueOf(c.getMoney())};
        // Uses the device's default locale and one decimal place, so money 20.0 gives "20.0" and
        // 19.9 gives "19.9".
        String priceText = String.format("%.1f", Arrays.copyOf(priceArgs, priceArgs.length));
        payPrice.setText(priceText);
        holder.getPayDesc().setText(c.getExt());
        Integer type = c.getType();
        // A type of 2 takes priority over the discount flag: a model with type 2 and discount 1
        // shows only the first tag. A null type falls through to the discount check.
        if (type != null && type.intValue() == 2) {
            holder.getServiceTagView().setText("自动续费");
            View serviceTagView = holder.getServiceTagView();
            serviceTagView.setVisibility(View.VISIBLE);
        } else if (c.getDiscount() == 1) {
            holder.getServiceTagView().setText("惠");
            View serviceTagView = holder.getServiceTagView();
            serviceTagView.setVisibility(View.VISIBLE);
        } else {
            View serviceTagView = holder.getServiceTagView();
            serviceTagView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that it captures the model currently bound to
        // this holder.
        holder.getPayItemBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A tap on an already checked row does nothing. This handler only sets this row's
                // flag and clears no other row's flag.
                if (c.getChecked() != 1) {
                    c.setChecked(1);
                    MsgPayPackageProvider.this.getCallback().invoke(c);
                    // Redraws every row, so bindItem runs again for this checked model and reaches
                    // the callback once more.
                    MsgPayPackageProvider.this.adapter.notifyDataSetChanged();
                }
            }
        });
        // When the original price is present it is formatted with the default locale and a yen
        // sign, e.g. 30.0 gives "¥30.0". When it is absent the view is hidden.
        if (c.getOriginalPrice() != null) {
            TextView originalPriceView = holder.getOriginalPriceView();
            Locale locale = Locale.getDefault();
            Object[] originalPriceArgs = {c.getOriginalPrice()};
            String originalPriceText = String.format(locale, "¥%.1f", Arrays.copyOf(originalPriceArgs, originalPriceArgs.length));
            originalPriceView.setText(originalPriceText);
            TextView originalPriceView2 = holder.getOriginalPriceView();
            originalPriceView2.setVisibility(View.VISIBLE);
        } else {
            TextView originalPriceView3 = holder.getOriginalPriceView();
            originalPriceView3.setVisibility(View.GONE);
        }
        if (c.getChecked() == 1) {
            holder.getPayItemBase().setSelected(true);
            this.callback.invoke(c);
            return;
        }
        holder.getPayItemBase().setSelected(false);
    }
}
