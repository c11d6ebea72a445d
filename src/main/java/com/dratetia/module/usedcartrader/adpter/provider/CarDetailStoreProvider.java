/*
 * Turns a MerchantInfo item into a store card in a recycled list. onCreateViewHolder inflates the
 * card layout into a CarDetailStoreViewHolder. onBindViewHolder casts the holder and item, then
 * fills the card: it sets the logo only when a logo URL is non-blank and writes the name and
 * address. It also gives the go view a StoreClickListener bound to the same holder and merchant.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CarDetailStoreProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts throw ClassCastException if this provider is handed a holder it did not create
        // or an item that is not a MerchantInfo.
        bindStore((CarDetailStoreViewHolder) holder, (MerchantInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createStoreViewHolder(inflater, parent);
    }

    protected CarDetailStoreViewHolder createStoreViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false, so the parent only supplies layout parameters and the list
        // attaches the view itself.
        View view = inflater.inflate(R.layout.cluct_car_detail_store, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ail_store, parent, false)");
        return new CarDetailStoreViewHolder(view);
    }

    protected void bindStore(CarDetailStoreViewHolder holder, MerchantInfo c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        String logoUrl = c.getLogo();
        // Only load the logo when a non-blank URL is present
        if (logoUrl != null && !StringsKt.isBlank(logoUrl)) {
            ViewExtKt.show(holder.getMerchantLogo(), logoUrl, true, 0);
        }
        holder.getMerchantName().setText(c.getName());
        holder.getMerchantLocation().setText(String.valueOf(c.getAddress()));
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // merchant.
        holder.getMerchantGo().setOnClickListener(new StoreClickListener(holder, c));
    }
}
