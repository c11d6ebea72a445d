package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK's coordinate tools (not served): the distance between two points. */
public class CoordinateConverter {

    /** Metres along the earth's surface (Android's Location.distanceBetween). */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        float[] result = new float[1];
        Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), result);
        return result[0];
    }
}
