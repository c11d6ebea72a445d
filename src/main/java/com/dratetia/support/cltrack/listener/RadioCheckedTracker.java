/*
 * Wraps a RadioGroup checked-change listener. Each change goes to the original listener, if there
 * is one, and is then recorded as a click with the optional path pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.widget.RadioGroup;

// radio checked
class RadioCheckedTracker extends PathHolder implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup.OnCheckedChangeListener delegate;

    RadioCheckedTracker(RadioGroup.OnCheckedChangeListener delegate) {
        this.delegate = delegate;
    }

    RadioCheckedTracker(RadioGroup.OnCheckedChangeListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (delegate != null) {
            delegate.onCheckedChanged(radioGroup, checkedId);
        }
        // The group, not the checked button, is the tracked view. The checkedId is only given to
        // the delegate.
        SensorsDataPrivate.trackViewOnClick(radioGroup, path == null ? null : path.first, path == null ? null : path.second);
    }
}
