package com.amap.api.maps2d.model;

/** Stand-in for a marker added to the AMap 2D map. */
public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
