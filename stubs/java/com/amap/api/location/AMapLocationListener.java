package com.amap.api.location;

/** Stand-in for the AMap location SDK's listener (not served): each fix or failure. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
