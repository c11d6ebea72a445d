/*
 * Recycler adapter that renders InspectionStation items through one InspectionStationProvider,
 * built from the request parameter map and two optional filters. setCityId passes the city on to
 * that provider, which reads it when a row's button is clicked.
 */
package com.dratetia.module.inspection.ui.select.adpter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.base.ui.adpter.SimpleMultiAdapter;
import com.dratetia.module.inspection.model.InspectionStation;
import com.dratetia.module.inspection.ui.select.provider.InspectionStationProvider;

import java.util.HashMap;

public final class SelectStationListAdapter extends SimpleMultiAdapter {

    private final InspectionStationProvider provider;

    /**
     * Default-argument entry point: bit 2 of mask turns firstFilter into null and bit 4 turns
     * secondFilter into null.
     */
    public SelectStationListAdapter(HashMap map, String firstFilter, String secondFilter, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(map, (mask & 2) != 0 ? (String) null : firstFilter, (mask & 4) != 0 ? (String) null : secondFilter);
    }

    public SelectStationListAdapter(HashMap<String, String> map, String firstFilter, String secondFilter) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.provider = new InspectionStationProvider(map, firstFilter, secondFilter);
        register(InspectionStation.class, (ItemProvider) this.provider);
    }

    /**
     * Takes effect on the next click of any row, including rows that are already bound.
     */
    public final void setCityId(String cityId) {
        Intrinsics.checkNotNullParameter(cityId, "cityId");
        this.provider.setCityId(cityId);
    }
}
