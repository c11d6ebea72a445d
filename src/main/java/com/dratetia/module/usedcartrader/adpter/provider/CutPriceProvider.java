/*
 * Binds a cut-price offer row: it inflates cluct_cut_price, fills the description and price text,
 * loads an optional button image and wires the button to a caller-supplied callback. The provider
 * holds one callback for every row it binds, so each row's tap runs the same action, and only the
 * logged event differs by the offer's ids.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.PartnerOffer;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CutPriceProvider extends ItemProvider {
    /**
     * Supplied once at construction and shared by every row this provider binds; it takes no
     * arguments, so it cannot tell which offer was tapped.
     */
    private final Function0<Unit> clickListener;

    public final Function0<Unit> getClickListener() {
        return this.clickListener;
    }

    public CutPriceProvider(Function0<Unit> click) {
        this.clickListener = click;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindCutPrice((CutPriceViewHolder) holder, (PartnerOffer) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createCutPriceHolder(layoutInflater, viewGroup);
    }

    protected CutPriceViewHolder createCutPriceHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_cut_price, parent, false);
        return new CutPriceViewHolder(view);
    }

    protected void bindCutPrice(CutPriceViewHolder holder, PartnerOffer c) {
        holder.getDesc().setText(c.getDesc());
        holder.getPrice().setText(c.getPrice());
        String pic = c.getButton_pic();
        // The button image is loaded only for a non-null URL; a null URL leaves the image view as
        // it is.
        if (pic != null) {
            ViewExtKt.show((ImageView) holder.getGo(), pic, false, 0);
        }
        // 点击砍价按钮并埋点
        holder.getGo().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The callback runs before the event is logged; the event detail is the source
                // channel, partner id and partner car id joined by "_".
                CutPriceProvider.this.getClickListener().invoke();
                EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "734_carC2C_bargan", UsedCarDetailActivity.Companion.sourceChannel() + "_" + c.getPartner_id() + "_" + c.getPartner_car_id());
            }
        });
    }
}
