/*
 * Wraps an ExpandableListView group-click listener. Each group click is recorded against the list
 * with the optional path pair, and the delegate's consumed result is returned.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;

// group click
class GroupClickTracker extends PathHolder implements ExpandableListView.OnGroupClickListener {
    private ExpandableListView.OnGroupClickListener delegate;

    GroupClickTracker(ExpandableListView.OnGroupClickListener delegate) {
        this.delegate = delegate;
    }

    GroupClickTracker(ExpandableListView.OnGroupClickListener delegate, Pair<String, String> path) {
        this.path = path;
        this.delegate = delegate;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // The delegate's result is kept and returned after tracking, so the click is recorded
        // whether or not it was consumed. With no delegate this returns false, and the list runs
        // its own expand or collapse.
        boolean handled = false;
        if (delegate != null) {
            handled = delegate.onGroupClick(expandableListView, view, groupPosition, id);
        }
        SensorsDataPrivate.trackViewEvent(expandableListView, path == null ? null : path.first, path == null ? null : path.second);
        return handled;
    }
}
