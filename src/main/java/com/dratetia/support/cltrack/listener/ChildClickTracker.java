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
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        // Tracked first so the event is recorded even if the delegate throws.
        SensorsDataPrivate.trackViewEvent(expandableListView, path == null ? null : path.first, path == null ? null : path.second);
        if (delegate != null) {
            return delegate.onChildClick(expandableListView, view, i, i1, l);
        }
        // Without a delegate the click is reported as unhandled, keeping the list's default
        // behaviour.
        return false;
    }
}
