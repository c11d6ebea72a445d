/*
 * Wraps a View click listener. Each click runs the original listener, if there is one, then is
 * recorded through SensorsDataPrivate.trackViewOnClick with the optional path pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.view.View;

// click
class ClickTracker extends PathHolder implements View.OnClickListener {
    private View.OnClickListener delegate;

    ClickTracker(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    ClickTracker(View.OnClickListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        if (delegate != null) {
            delegate.onClick(view);
        }
        // A null path passes null for both parts.
        SensorsDataPrivate.trackViewOnClick(view, path == null ? null : path.first, path == null ? null : path.second);
    }
}
