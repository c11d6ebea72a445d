/*
 * Holds the settings for a location request as a mutable option object. Setters return this so
 * calls can be chained, and copy() and clone() both build a fresh instance and copy the fields
 * across through copyFrom. The protocol is a static value shared by every instance rather than a
 * per-object setting. toString renders the fields as key:value pairs separated by '#'.
 */
package com.autonavi.amap.mapcore2d;

import com.amap.api.mapcore2d.LocationDefaults;

public class LocationOption
implements Cloneable {
    /**
     * Static, so getProtocol returns the same value for every instance.
     */
    private static Protocol defaultProtocol = Protocol.HTTP;
    /**
     * Interval in milliseconds between updates; 2000 by default, and setInterval never stores less
     * than 800.
     */
    private long interval = 2000L;
    private boolean onceLocation = false;
    private boolean mockEnable = false;
    private boolean needAddress = true;
    private boolean wifiActiveScan = true;
    private boolean cacheEnable = true;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    /**
     * Default timeout comes from LocationDefaults.HTTP_TIMEOUT.
     */
    private long httpTimeout = LocationDefaults.HTTP_TIMEOUT;
    private boolean killProcess = false;
    private boolean offset = true;
    private boolean locationCacheEnable = true;
    private boolean onceLocationLatest = false;
    private boolean sensorEnable = false;
    private boolean addressCacheEnable = true;
    private boolean gpsFirst = false;
    static String tag = "";

    /**
     * Copies the settings from the given option into this instance and returns this, so copy can
     * write new LocationOption().copyFrom(this); sensorEnable and addressCacheEnable are read
     * through their getters, the rest directly.
     */
    private LocationOption copyFrom(LocationOption locationOption) {
        this.interval = locationOption.interval;
        this.onceLocation = locationOption.onceLocation;
        this.locationMode = locationOption.locationMode;
        this.mockEnable = locationOption.mockEnable;
        this.killProcess = locationOption.killProcess;
        this.gpsFirst = locationOption.gpsFirst;
        this.needAddress = locationOption.needAddress;
        this.wifiActiveScan = locationOption.wifiActiveScan;
        this.httpTimeout = locationOption.httpTimeout;
        this.offset = locationOption.offset;
        this.locationCacheEnable = locationOption.locationCacheEnable;
        this.onceLocationLatest = locationOption.onceLocationLatest;
        this.sensorEnable = locationOption.isSensorEnable();
        this.addressCacheEnable = locationOption.isCacheEnable();
        return this;
    }

    public long getInterval() {
        return this.interval;
    }

    public LocationOption setInterval(long l) {
        // Clamps to a floor of 800 ms: setInterval(500) stores 800, while setInterval(2000) stores
        // 2000.
        this.interval = l > 800L ? l : 800L;
        return this;
    }

    public LocationOption setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public LocationOption setOnceLocation(boolean bl) {
        this.onceLocation = bl;
        return this;
    }

    public boolean isOnceLocation() {
        // onceLocationLatest takes precedence: when it is true the result is true whatever
        // onceLocation holds, otherwise onceLocation decides, so false/true gives true and
        // false/false gives false.
        return this.onceLocationLatest ? this.onceLocationLatest : this.onceLocation;
    }

    public boolean isWifiActiveScan() {
        return this.wifiActiveScan;
    }

    public boolean isNeedAddress() {
        return this.needAddress;
    }

    public boolean isCacheEnable() {
        // Reports addressCacheEnable, the same field copyFrom reads back through this getter.
        return this.addressCacheEnable;
    }

    public LocationMode getLocationMode() {
        return this.locationMode;
    }

    public Protocol getProtocol() {
        return defaultProtocol;
    }

    /**
     * Returns a new independent instance filled by copyFrom; a Throwable from super.clone() is
     * only printed, and the result never comes from that call.
     */
    public LocationOption copy() {
        try {
            super.clone();
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new LocationOption().copyFrom(this);
    }

    public boolean isOffset() {
        return this.offset;
    }

    public long getHttpTimeout() {
        return this.httpTimeout;
    }

    public boolean isSensorEnable() {
        return this.sensorEnable;
    }

    /**
     * Delegates to copy(), so clone and copy produce the same kind of fresh field-by-field copy.
     */
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public String toString() {
        // Builds '#'-terminated key:value pairs, e.g. "interval:2000#isOnceLocation:false#..." for
        // a new option.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("interval:").append(String.valueOf(this.interval)).append("#");
        stringBuilder.append("isOnceLocation:").append(String.valueOf(this.onceLocation)).append("#");
        stringBuilder.append("locationMode:").append(this.locationMode).append("#");
        stringBuilder.append("isMockEnable:").append(String.valueOf(this.mockEnable)).append("#");
        stringBuilder.append("isKillProcess:").append(String.valueOf(this.killProcess)).append("#");
        stringBuilder.append("isGpsFirst:").append(String.valueOf(this.gpsFirst)).append("#");
        stringBuilder.append("isNeedAddress:").append(String.valueOf(this.needAddress)).append("#");
        stringBuilder.append("isWifiActiveScan:").append(String.valueOf(this.wifiActiveScan)).append("#");
        stringBuilder.append("httpTimeOut:").append(String.valueOf(this.httpTimeout)).append("#");
        stringBuilder.append("isOffset:").append(String.valueOf(this.offset)).append("#");
        stringBuilder.append("isLocationCacheEnable:").append(String.valueOf(this.locationCacheEnable)).append("#");
        stringBuilder.append("isLocationCacheEnable:").append(String.valueOf(this.locationCacheEnable)).append("#");
        stringBuilder.append("isOnceLocationLatest:").append(String.valueOf(this.onceLocationLatest)).append("#");
        stringBuilder.append("sensorEnable:").append(String.valueOf(this.sensorEnable)).append("#");
        stringBuilder.append("");
        return stringBuilder.toString();
    }

    /**
     * Request protocol; each constant carries an int code, 0 for HTTP and 1 for HTTPS.
     */
    public static enum Protocol {
        HTTP(0),
        HTTPS(1);
        
        private int value;

        private Protocol(int value) {
            this.value = value;
        }
    }

    /**
     * Positioning modes; Hight_Accuracy is the one set on new options.
     */
    public static enum LocationMode {
        Battery_Saving,
        Device_Sensors,
        Hight_Accuracy;
        

        private LocationMode() {
        }
    }

}
