/*
 * Binds a UsedCarSource into a row of a list of subscribed car sources. Each bind loads the image,
 * title, licence date with mileage, a price whose last character is drawn smaller, and a
 * brand-certification badge. A click on the whole row opens the detail screen for that partner car
 * and records a tracking event. The framework calls onCreateViewHolder and onBindViewHolder, which
 * hand off to the protected createViewHolder and bindItem; the bind step casts its arguments, so
 * the adapter must pair this provider with SubscribeCarSourceViewHolder and UsedCarSource items.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

public final class SubscribeCarSourceProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts throw ClassCastException if the adapter routes a holder or item of another
        // type to this provider.
        bindItem((SubscribeCarSourceViewHolder) holder, (UsedCarSource) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected SubscribeCarSourceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_subscribe_car_source, false, 2, null);
        return new SubscribeCarSourceViewHolder(view);
    }

    protected void bindItem(SubscribeCarSourceViewHolder holder, UsedCarSource c) {
        ViewExtKt.load(holder.getCarImage(), c.getSearch_image_url());
        holder.getCarName().setText(c.getTitle());
        TextView carDetail = holder.getCarDetail();
        // The date and mileage are joined with a single space; a null value prints as "null",
        // because Java string concatenation does that.
        carDetail.setText(c.getLicensed_date() + " " + c.getMileage());
        String price = c.getPrice();
        SpannableString spanStr = new SpannableString(price);
        // The guard matters because an empty price would give a start index of -1 and setSpan
        // would throw. For a 5-character price, the span covers index 4 to 5, so only the final
        // character is drawn at 11dp (the true flag means dip units).
        if (spanStr.length() > 0) {
            // Last character of the price is shown smaller
            spanStr.setSpan(new AbsoluteSizeSpan(11, true), spanStr.length() - 1, spanStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        holder.getCarPrice().setText(spanStr);
        //按品牌认证
        holder.getCarAuthentication().setVisibility(c.getBrand_certification() == 1 ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind, so a recycled row always opens the item that is
        // currently bound rather than the one it showed before.
        bindClick(holder, c);
    }

    private final void bindClick(SubscribeCarSourceViewHolder holder, final UsedCarSource c) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
                Context context = it.getContext();
                // The context comes from the clicked view, and the ids and city name go to the
                // detail screen as they are, before the tracking call runs.
                companion.start(context, c.getPartner_id(), c.getPartner_car_id(), c.getCityName());
                // The label is the prefix followed by partner id, '_' and car id, so ids 3 and 77
                // give a label ending in "3_77".
                EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_carlist", "首页订阅_" + c.getPartner_id() + '_' + c.getPartner_car_id());
            }
        });
    }

}
