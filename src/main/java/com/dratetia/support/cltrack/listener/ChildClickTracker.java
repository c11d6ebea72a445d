/*
 * Wraps an ExpandableListView child-click listener. Each child click is recorded against the
 * parent list with the optional path pair, then passed on to the original listener.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;

// child click
class ChildClickTracker extends PathHolder implements ExpandableListView.OnChildClickListener {
    private ExpandableListView.OnChildClickListener delegate;

    ChildClickTracker(ExpandableListView.OnChildClickListener delegate) {
        this.delegate = delegate;
    }

    ChildClickTracker(ExpandableListView.OnChildClickListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Unlike most trackers here, tracking runs before the delegate, so the click is recorded
        // even if the delegate throws.
        SensorsDataPrivate.trackViewEvent(parent, path == null ? null : path.first, path == null ? null : path.second);
        if (delegate != null) {
            return delegate.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        // With no delegate, the click is reported as not consumed.
        return false;
    }
}
