/*
 * Subclasses the maps2d MapView and passes each of its four constructors straight to the
 * superclass without adding any behavior, so it can be used in code or layouts anywhere a MapView
 * is expected.
 */
package com.dratetia.support.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.MapView;

public class CustomMapView extends MapView {

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomMapView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public CustomMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }
}
