/*
 * Opens a map navigation screen for the station of a booking. The listener keeps the booking it
 * was built with. On click it passes the station's coordinates, name, address and a distance label
 * through CourierManager's NavigationMap route. Nothing happens when the booking or its station is
 * null.
 */
package com.dratetia.module.inspection.ui.online.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dratetia.module.inspection.model.OnlineBookInfo;
import com.dratetia.module.inspection.model.OnlineStation;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

final class StationClickListener implements View.OnClickListener {
    final OnlineBookInfo bookInfo;

    StationClickListener(OnlineBookInfo onlineBookInfo) {
        this.bookInfo = onlineBookInfo;
    }

    @Override
    public final void onClick(View view) {
        OnlineBookInfo onlineBookInfo = this.bookInfo;
        if (onlineBookInfo != null) {
            OnlineStation station = onlineBookInfo.getStation();
            if (station != null) {
                CharSequence distance = station.getDistance();
                String distanceText = "";
                // A null or blank distance sends an empty string; otherwise "km" is appended, so a
                // distance of 3.5 becomes "3.5km".
                if (!(distance == null || isBlank(distance))) {
                    distanceText = station.getDistance() + "km";
                }
                Bundle bundle = new Bundle();
                bundle.putString("lat", station.getLat());
                bundle.putString("lng", station.getLng());
                bundle.putString("title", station.getName());
                bundle.putString("address", station.getAddress());
                bundle.putString("distance", distanceText);
                CourierManager instance = CourierManager.getInstance();
                Context context = view.getContext();
                instance.startActivity(context, new CourierRequest.CourierRequestBuilder().route("NavigationMap").extras(bundle).build());
            }
        }
    }

    // True when the text is empty or consists only of whitespace
    private static boolean isBlank(CharSequence text) {
        // Empty text never enters the loop and counts as blank.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Both checks are needed because isWhitespace rejects the non-breaking space, which
            // isSpaceChar accepts, so text made only of non-breaking spaces still counts as blank.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
