/*
 * Renders one merchant-info row in a multi-type RecyclerView list: onCreateViewHolder inflates the
 * row layout into a MerchantInfoViewHolder, and onBindViewHolder fills it from a MerchantInfo.
 * Binding shows or hides the logo and the location depending on which fields are blank. It
 * attaches this package's listener classes to the logo, name and address, while the phone icon
 * calls the phoneClick callback supplied by the owner. The name, phone and address taps all send
 * tracking events under the same "732_carC2C_storedetail" key.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * 商家信息Item
 */
public final class MerchantInfoProvider extends ItemProvider {

    /**
     * Called with no arguments on every phone tap, so the owner must already know which merchant
     * the row shows.
     */
    private final Function0<Unit> phoneClick;

    public MerchantInfoProvider(Function0<Unit> phoneClick) {
        this.phoneClick = phoneClick;
    }

    public final Function0<Unit> getPhoneClick() {
        return this.phoneClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts assume the list pairs this provider with MerchantInfo items and with holders
        // it created; other types fail with ClassCastException.
        bindMerchantInfo((MerchantInfoViewHolder) holder, (MerchantInfo) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createItemViewHolder(layoutInflater, viewGroup);
    }

    protected MerchantInfoViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View merchantInfoView = inflater.inflate(R.layout.cluct_row_merchant_info, parent, false);
        return new MerchantInfoViewHolder(merchantInfoView);
    }


    /**
     * Runs in a fixed order: logo, name, phone, then location. The location part may return early,
     * so anything added after it would be skipped for rows without an address or without
     * coordinates.
     */
    protected void bindMerchantInfo(MerchantInfoViewHolder holder, MerchantInfo merchant) {
        String logo = merchant.getLogo();
        // A null, empty or whitespace-only logo URL hides the logo. Otherwise an ImageRequest
        // targeting the logo view is passed to ImageLoader and the logo is shown.
        if (logo == null || StringsKt.isBlank(logo)) {
            ViewExtKt.gone(holder.getLogo());
        } else {
            View itemView = holder.itemView;
            ImageLoader.load(itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                    .url(merchant.getLogo())
                    .into(holder.getLogo())
                    .build());
            ViewExtKt.visible(holder.getLogo());
            String id = merchant.getId();
            if (id == null || StringsKt.isBlank(id)) {
                holder.getLogo().setClickable(false);
            } else {
                holder.getLogo().setOnClickListener(new DetailClickListener(merchant));
            }
        }

        holder.getName().setText(merchant.getName());
        String id = merchant.getId();
        if (id == null || StringsKt.isBlank(id)) {
            holder.getName().setClickable(false);
        } else {
            holder.getName().setOnClickListener(new DetailTrackClickListener(merchant, holder));
        }

        // The phone listener is set before the location checks, so rows that return early still
        // get it. It runs the callback first and then tracks the "电话按钮" label.
        holder.getPhone().setOnClickListener(view -> {
            getPhoneClick().invoke();
            EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_storedetail", "电话按钮");
        });

        // The location is hidden only when province, city and address are all blank; any one
        // non-blank field keeps it visible.
        String province = merchant.getProvince();
        if (province == null || StringsKt.isBlank(province)) {
            String city = merchant.getCity();
            if (city == null || StringsKt.isBlank(city)) {
                String address = merchant.getAddress();
                if (address == null || StringsKt.isBlank(address)) {
                    ViewExtKt.gone(holder.getLocation());
                    return;
                }
            }
        }

        // The parts are joined with no separator, and null parts become "". For example, province
        // "Jiangsu", city null and address "12 River Rd" give "Jiangsu12 River Rd".
        holder.getLocation().setText((merchant.getProvince() == null ? "" : merchant.getProvince())
                + (merchant.getCity() == null ? "" : merchant.getCity())
                + (merchant.getAddress() == null ? "" : merchant.getAddress()));
        ViewExtKt.visible(holder.getLocation());
        // The address opens a map only when both coordinates are non-blank, since MapClickListener
        // puts them into the geo URI.
        String latitude = merchant.getLatitude();
        if (latitude == null || StringsKt.isBlank(latitude)) {
            holder.getLocation().setClickable(false);
            return;
        }
        String longitude = merchant.getLongitude();
        if (longitude == null || StringsKt.isBlank(longitude)) {
            holder.getLocation().setClickable(false);
            return;
        }
        holder.getLocation().setOnClickListener(new MapClickListener(holder, merchant));
    }

    /**
     * Looks up the logo, phone, name and location views once when the row is created; the binder
     * reads them through the getters on every bind.
     */
    public static final class MerchantInfoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final ImageView phone;
        private final TextView name;
        private final TextView location;

        public MerchantInfoViewHolder(View itemView) {
            super(itemView);
            View logoView = itemView.findViewById(com.dratetia.module.usedcartrader.R.id.merchant_logo);
            this.logo = (ImageView) logoView;
            View phoneView = itemView.findViewById(com.dratetia.module.usedcartrader.R.id.merchant_phone);
            this.phone = (ImageView) phoneView;
            View nameView = itemView.findViewById(com.dratetia.module.usedcartrader.R.id.merchant_name);
            this.name = (TextView) nameView;
            View locationView = itemView.findViewById(com.dratetia.module.usedcartrader.R.id.merchant_location);
            this.location = (TextView) locationView;
        }

        public final ImageView getLogo() {
            return this.logo;
        }

        public final ImageView getPhone() {
            return this.phone;
        }

        public final TextView getName() {
            return this.name;
        }

        public final TextView getLocation() {
            return this.location;
        }
    }
}
