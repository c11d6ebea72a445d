/*
 * Multi-type list adapter for the home station list that registers one GasStationShopProvider for
 * GasStationShop items. The three tracking strings go to the provider unchanged.
 */
package com.dratetia.module.gasstation.ui.home.adpter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.annotation.Nullable;

import com.dratetia.module.gasstation.model.GasStationShop;
import com.dratetia.module.gasstation.ui.home.provider.GasStationShopProvider;
import com.dratetia.module.gasstation.widget.adpter.CLGSBaseMultiAdapter;

public final class HomeStationListAdapter extends CLGSBaseMultiAdapter {

    public HomeStationListAdapter() {
        // 7 has bits 1, 2 and 4 set, so all three arguments become null and the provider tracks
        // nothing.
        this(null, null, null, 7, null);
    }

    public HomeStationListAdapter(final @Nullable String eventName, final @Nullable String eventValue, final @Nullable String orderType) {
        // Each adapter creates its own provider, so the tracking strings belong to this adapter
        // only.
        register(GasStationShop.class, new GasStationShopProvider(eventName, eventValue, orderType));
    }

    // Each set bit in mask replaces the matching argument with null.
    public HomeStationListAdapter(String eventName, String eventValue, String orderType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : eventName, (mask & 2) != 0 ? null : eventValue, (mask & 4) != 0 ? null : orderType);
    }
}
