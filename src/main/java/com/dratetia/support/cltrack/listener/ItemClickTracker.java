/*
 * Wraps an AdapterView item-click listener. Each item click goes to the original listener, if
 * there is one, and is then recorded with the optional path pair.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

// item click
class ItemClickTracker extends PathHolder implements AdapterView.OnItemClickListener {
    private AdapterView.OnItemClickListener delegate;

    ItemClickTracker(AdapterView.OnItemClickListener delegate) {
        this.delegate = delegate;
    }

    ItemClickTracker(AdapterView.OnItemClickListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (delegate != null) {
            delegate.onItemClick(adapterView, view, position, id);
        }
        // The event is recorded against the AdapterView, not against the clicked row view, and
        // position and id are not passed to tracking.
        SensorsDataPrivate.trackViewEvent(adapterView, path == null ? null : path.first, path == null ? null : path.second);
    }
}
