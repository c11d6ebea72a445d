package com.amap.api.mapcore2d;

/** Stand-in for the AMap 2D map SDK's location defaults (not served). */
public final class LocationDefaults {
    /** A location request's HTTP timeout, in milliseconds. */
    public static final long HTTP_TIMEOUT = 30000L;
}
