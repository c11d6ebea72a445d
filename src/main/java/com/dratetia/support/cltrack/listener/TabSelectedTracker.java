/*
 * Wraps a TabLayout tab listener and records tab selections as clicks on the selected tab's view,
 * with the optional path pair. Any wrapped listener receives all three callbacks. A constructor
 * flag can suppress tracking of one selection.
 */
package com.dratetia.support.cltrack.listener;

import android.util.Pair;

import com.dratetia.libraries.clui.tab.TabLayout;

public class TabSelectedTracker extends PathHolder implements TabLayout.OnTabSelectedListener {

    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * Cleared after the first selection, so at most one selection is ever skipped per tracker.
     */
    private boolean skipNext;

    TabSelectedTracker(boolean skip) {
        this.skipNext = skip;
    }

    TabSelectedTracker(boolean skip, TabLayout.OnTabSelectedListener listener) {
        this.skipNext = skip;
        this.tabListener = listener;
    }

    TabSelectedTracker(boolean skip, Pair<String, String> path) {
        this.skipNext = skip;
        this.path = path;
    }

    TabSelectedTracker(boolean skip, TabLayout.OnTabSelectedListener listener, Pair<String, String> path) {
        this.skipNext = skip;
        this.tabListener = listener;
        this.path = path;
    }

    // the first selection is skipped when skipNext is set, later ones are tracked as clicks
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (skipNext) {
            skipNext = false;
        } else {
            // Tracking happens before the wrapped listener runs.
            SensorsDataPrivate.trackViewOnClick(tab.view,
                    path == null ? null : path.first,
                    path == null ? null : path.second);
        }
        if (tabListener != null) {
            tabListener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tabListener != null) {
            tabListener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tabListener != null) {
            tabListener.onTabReselected(tab);
        }
    }
}
