/*
 * Keeps views that scroll out of a wheel's visible range so they can be reused instead of inflated
 * again. trimOutside removes the layout children whose item positions fall outside a range and
 * sorts each one into one of two caches: real item views, or empty views used beyond the ends of a
 * non-cyclic wheel. getCachedItem and getEmptyItem hand those views back one at a time. Both lists
 * are created on the first recycle and emptied by clearAll.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {

    private WheelView wheelView;

    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Child i stands for item position oldFirstItemPosition, which moves up by one for each child
     * examined. A removed child is not skipped, because the next child shifts into index i. Only
     * removals at index 0 move the first position, so the result is the position of the first
     * child left. Example: with children for items 3 to 6 and a range covering 4 and 5, item 3 is
     * removed (first becomes 4) and item 6 is removed at index 2, so 4 is returned.
     */
    public int trimOutside(LinearLayout layout, int oldFirstItemPosition, WheelRange range) {
        int newFirstItemPosition = oldFirstItemPosition;
        for(int i = 0; i < layout.getChildCount();) {
            if(!range.contains(oldFirstItemPosition)) {
                // Recycle view
                recycleItem(layout.getChildAt(i), oldFirstItemPosition);
                layout.removeViewAt(i);
                if(i == 0) { // first item
                    newFirstItemPosition++;
                }
            } else {
                i++;
            }
            oldFirstItemPosition++;
        }
        return newFirstItemPosition;
    }

    /**
     * Returns null when nothing is cached, so the caller must be ready to create a new view.
     */
    public View getCachedItem() {
        return takeFirst(itemCache);
    }

    public View getEmptyItem() {
        return takeFirst(emptyCache);
    }

    /**
     * Clear recycle cache.
     */
    public void clearAll() {
        if(null != itemCache) {
            itemCache.clear();
        }
        if(null != emptyCache) {
            emptyCache.clear();
        }
    }

    /**
     * Cached view
     */
    private List<View> itemCache;

    /**
     * Empty view
     */
    private List<View> emptyCache;

    /**
     * Add view to cache
     * @param view The view to add
     * @param cache The cache to add
     * @return cache
     */
    private List<View> addToCache(View view, List<View> cache) {
        // The list may be created here, so callers must store the returned list back into their
        // field, as recycleItem does.
        if(null == cache) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    private void recycleItem(View view, int index) {
        // A view goes to the empty cache only when its position is outside the adapter's items and
        // the wheel is not cyclic; on a cyclic wheel every position counts as a real item.
        int cc = wheelView.getViewAdapter().getItemsCount();

        if ((index < 0 || index >= cc) && !wheelView.isCyclic()) {
            emptyCache = addToCache(view, emptyCache);
        } else {
            while (index < 0) {
                index = cc + index;
            }
            index %= cc;
            itemCache = addToCache(view, itemCache);
        }
    }

    /**
     * Takes and removes the oldest cached view, so views are reused first-in, first-out; returns
     * null for a missing or empty list.
     */
    private  View takeFirst(List<View> cache) {
        if(null != cache && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }
}
