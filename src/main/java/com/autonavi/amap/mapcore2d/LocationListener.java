/*
 * Callback interface that receives an Inner_3dMap_location update from a location source.
 */
package com.autonavi.amap.mapcore2d;

public interface LocationListener {
    public void onLocationChanged(Inner_3dMap_location location);
}
