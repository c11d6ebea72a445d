/*
 * Wraps an app's CompoundButton checked-change listener. Each change first goes to the original
 * listener, if there is one, and is then recorded through SensorsDataPrivate.trackViewOnClick with
 * the optional path pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.widget.CompoundButton;

// checked change
class CheckedChangeTracker extends PathHolder implements CompoundButton.OnCheckedChangeListener {
    private CompoundButton.OnCheckedChangeListener delegate;

    CheckedChangeTracker(CompoundButton.OnCheckedChangeListener delegate) {
        this.delegate = delegate;
    }

    CheckedChangeTracker(CompoundButton.OnCheckedChangeListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (delegate != null) {
            delegate.onCheckedChanged(compoundButton, b);
        }
        // A null path passes null for both parts. Because the delegate runs first, the change is
        // recorded after the app's own handling.
        SensorsDataPrivate.trackViewOnClick(compoundButton, path == null ? null : path.first, path == null ? null : path.second);
    }
}
