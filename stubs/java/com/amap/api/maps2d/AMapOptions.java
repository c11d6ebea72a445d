package com.amap.api.maps2d;

/** Stand-in for the AMap 2D map's view options (not served). */
public class AMapOptions {
}
