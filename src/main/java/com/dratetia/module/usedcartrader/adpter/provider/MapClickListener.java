/*
 * Handles a tap on a merchant's address. It logs a tracking event, then tries to show the
 * merchant's coordinates through a geo: VIEW intent; if anything in that attempt throws, it asks
 * MapNavigator to offer a map app instead.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.MapNavigator;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class MapClickListener implements View.OnClickListener {
    final MerchantInfoProvider.MerchantInfoViewHolder holder;
    final MerchantInfo merchant;

    MapClickListener(MerchantInfoProvider.MerchantInfoViewHolder merchantInfoViewHolder, MerchantInfo merchantInfo) {
        this.holder = merchantInfoViewHolder;
        this.merchant = merchantInfo;
    }

    @Override
    public final void onClick(View view) {
        // The event is recorded before the launch attempt, so it is counted even when no map
        // opens.
        EventTracker.trackEvent(ViewUtilsKt.getContext(this.holder), "732_carC2C_storedetail", "地址");
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("geo:");
            sb.append(this.merchant.getLatitude());
            // Builds "geo:<lat>,<lng>?q=<encoded name>". For latitude "31.2", longitude "121.4"
            // and name "Shop A", the URI is geo:31.2,121.4?q=Shop%20A.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.append(",").append(this.merchant.getLongitude()).append("?q=").append(Uri.encode(this.merchant.getName())).toString()));
            ViewUtilsKt.getContext(this.holder).startActivity(intent);
        } catch (Exception unused) {
            // no app handles the geo intent; fall back to a map app chooser
            MapNavigator mapNavigator = MapNavigator.INSTANCE;
            String longitude = this.merchant.getLongitude();
            String latitude = this.merchant.getLatitude();
            String name = this.merchant.getName();
            if (name == null) {
                name = "";
            }
            Context context = view.getContext();
            // Longitude is passed before latitude here, the reverse of the URI order. A false
            // result means no chooser was shown, so a short toast reports it.
            if (!mapNavigator.showMapChooser(longitude, latitude, name, context)) {
                Toast.makeText(view.getContext(), "找不到百度地图或者高德地图", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
