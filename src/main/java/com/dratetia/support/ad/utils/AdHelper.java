package com.dratetia.support.ad.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home's top ad slot (MainActivity's main_top_layout). The app configures no slot id for it, so
 * no ad is asked for: the slot stays empty and takes no room; release empties it when the home
 * closes.
 */
public class AdHelper {

    private ViewGroup container;

    public AdHelper(Activity activity) {
    }

    public void attach(ViewGroup container) {
        this.container = container;
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
