/*
 * Click handler for a station's navigation icon. It packs the station's coordinates, name, address
 * and preformatted distance into a Bundle, opens the route named NavigationMap through
 * CourierManager with that bundle, and logs an analytics event.
 */
package com.dratetia.module.inspection.ui.select.provider;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import cn.branonex.analytics.Analytics;

import com.dratetia.module.inspection.model.InspectionStation;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

final class NavigateClickListener implements View.OnClickListener {
    /**
     * Captured at bind time, so a click always targets the station the row showed when it was
     * bound.
     */
    final InspectionStation station;
    final String distance;

    NavigateClickListener(InspectionStation station, String distance) {
        this.station = station;
        this.distance = distance;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // lat and lng are passed as the strings the station holds; the provider attaches this
        // listener only when both are non-blank.
        bundle.putString("lat", this.station.getLat());
        bundle.putString("lng", this.station.getLng());
        bundle.putString("title", this.station.getStation_name());
        bundle.putString("address", this.station.getStation_address());
        bundle.putString("distance", this.distance);
        CourierManager courierManager = CourierManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(view, "it");
        courierManager.startActivity(view.getContext(),
                new CourierRequest.CourierRequestBuilder().setName("NavigationMap").setBundle(bundle).build());
        Analytics.onEvent(view.getContext(), "2020_nianjian4.0", "上线验车_选年检站_导航点击");
    }
}
