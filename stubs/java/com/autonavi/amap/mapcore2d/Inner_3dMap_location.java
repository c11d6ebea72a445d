package com.autonavi.amap.mapcore2d;

import android.location.Location;

/** Stand-in for the AMap 2D map SDK's internal fix (not served): an Android Location. */
public class Inner_3dMap_location extends Location {
    public Inner_3dMap_location(String provider) {
        super(provider);
    }
}
