package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

/**
 * Stand-in for the AMap 2D camera move: a target (null keeps the camera's), a zoom level (NaN keeps
 * the camera's) and, from a whole camera position, its tilt and bearing.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final CameraPosition position;

    CameraUpdate(LatLng target, float zoom, CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public CameraPosition getPosition() {
        return position;
    }
}
