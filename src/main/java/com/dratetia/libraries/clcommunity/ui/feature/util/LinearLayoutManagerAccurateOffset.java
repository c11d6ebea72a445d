/*
 * Gives a vertical RecyclerView a pixel scroll offset that stays accurate when items have
 * different heights. After each layout pass, the height of every attached child is recorded by
 * adapter position. The offset is the sum of the heights of all earlier positions plus how far the
 * first attached child sits above the top edge.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinearLayoutManagerAccurateOffset extends LinearLayoutManager {

    // Height of every child laid out so far, keyed by adapter position
    private final Map<Integer,Integer> childHeights = new LinkedHashMap();

    public LinearLayoutManagerAccurateOffset(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child != null) {
                int position = getPosition(child);
                // Entries are overwritten on relayout and never removed, so each position keeps
                // the last height it was measured at.
                childHeights.put(position, child.getHeight());
            }
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        int scrolled = 0;
        View child = getChildAt(0);
        if (child != null) {
            int firstVisibleItem = getPosition(child);
            // Example: the first child is at position 3 with y = -40, and positions 0–2 are cached
            // at 100 each, so the offset is 40 + 300 = 340. Positions never laid out add 0.
            scrolled = -((int) child.getY());
            for (int itemIndex = 0; itemIndex < firstVisibleItem; itemIndex++) {
                Integer height = this.childHeights.get(itemIndex);
                scrolled += height != null ? height : 0;
            }
        }
        return scrolled;
    }
}
