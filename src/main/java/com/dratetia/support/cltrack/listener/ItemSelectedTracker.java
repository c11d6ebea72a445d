/*
 * Wraps an AdapterView item-selected listener. Each selection goes to the original listener and is
 * then recorded against the AdapterView with the optional path pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

// item selected
class ItemSelectedTracker extends PathHolder implements AdapterView.OnItemSelectedListener {
    private AdapterView.OnItemSelectedListener delegate;

    ItemSelectedTracker(AdapterView.OnItemSelectedListener delegate) {
        this.delegate = delegate;
    }

    ItemSelectedTracker(AdapterView.OnItemSelectedListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (delegate != null) {
            delegate.onItemSelected(adapterView, view, position, id);
        }
        // Each selection callback is tracked, including one fired when the selection is set from
        // code.
        SensorsDataPrivate.trackViewEvent(adapterView, path == null ? null : path.first, path == null ? null : path.second);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (delegate != null) {
            delegate.onNothingSelected(adapterView);
        }
    }
}
