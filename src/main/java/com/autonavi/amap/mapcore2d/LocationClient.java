/*
 * Contract for a location source: set options and a listener, start or stop updates, then destroy
 * it.
 */
package com.autonavi.amap.mapcore2d;

public interface LocationClient {
    public void setLocationOption(LocationOption option);

    public void startLocation();

    public void stopLocation();

    public void setLocationListener(LocationListener listener);

    public void destroy();
}
