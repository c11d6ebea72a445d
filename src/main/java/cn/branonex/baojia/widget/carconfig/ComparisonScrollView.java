/*
 * Lays out item views side by side in a horizontally scrolling LinearLayout, each 115dp wide and
 * as tall as the container. While fewer than ten items are shown and the placeholder is enabled,
 * one extra view is kept after the last item: either a view supplied by the caller or an internal
 * blank view. setItems rebuilds every child, while addItem and removeItem change one item and then
 * add or remove the trailing view. Touch scrolling can be switched off, and each scroll change is
 * passed to an optional listener.
 */
package cn.branonex.baojia.widget.carconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ComparisonScrollView extends HorizontalScrollView {

    private Context context;

    private LinearLayout container;
    private List<Pair<String, View>> items = new ArrayList<>();

    /**
     * One params instance is reused for every item and for the trailing view.
     */
    private LinearLayout.LayoutParams itemParams;
    private boolean placeholderAdded = false;
    private View placeholderView;
    private View lastView;
    private int placeholderMode; // 0为使用lastView，1为使用placeholderView
    private boolean canScroll = true;
    private boolean placeholderEnabled = false;
    private OnScrollListener scrollListener;

    public ComparisonScrollView(Context context) {
        super(context);
        init(context);
    }

    public ComparisonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComparisonScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ComparisonScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, layoutParams);
        itemParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(115.0F),
                ViewGroup.LayoutParams.MATCH_PARENT);
        placeholderView = new View(this.context);
    }

    public void setItems(List<Pair<String, View>> items, View placeholderView, boolean placeholderEnabled) {
        this.placeholderEnabled = placeholderEnabled;
        this.items.clear();
        this.items.addAll(items);

        // The parameter shadows the field: a null argument selects the internal blank view kept in
        // the field, and a non-null one is stored as lastView.
        if (placeholderView == null) {
            placeholderMode = 1;
        } else {
            lastView = placeholderView;
            placeholderMode = 0;
        }

        refreshItems();
    }

    public void addItem(View view, View placeholderView, boolean placeholderEnabled, String carName) {
        this.placeholderEnabled = placeholderEnabled;
        items.add(Pair.create(carName + "", view));

        if (placeholderView == null) {
            placeholderMode = 1;
        } else {
            lastView = placeholderView;
            placeholderMode = 0;
        }

        // Inserting at the new item's list index puts it before the trailing view if that view is
        // present; e.g. with 9 items and the trailing view at index 9, the tenth item goes to
        // index 9 and pushes the trailing view to 10, which updatePlaceholder then removes.
        container.addView(view, items.size() - 1, itemParams);
        updatePlaceholder();
    }

    public void removeItem(int viewId) {
        // Only the first item whose view id matches is removed; the loop stops right after
        // removing it because continuing to iterate a list changed during a for-each loop would
        // throw ConcurrentModificationException. If nothing matches, only updatePlaceholder runs.
        for (Pair<String, View> item : items) {
            if (item.second.getId() == viewId) {
                items.remove(item);
                container.removeView(item.second);
                break;
            }
        }

        updatePlaceholder();
    }

    private void updatePlaceholder() {
        if (!placeholderEnabled) {
            return;
        }
        int size = items.size();
        // Ten items is the limit: below it a trailing view is added once after the last item, and
        // at ten or more any trailing view is taken out.
        if (size < 10) {
            if (!placeholderAdded) {
                if (placeholderMode == 1) {
                    container.addView(placeholderView, size, itemParams);
                } else {
                    container.addView(lastView, size, itemParams);
                }
                placeholderAdded = true;
            }
        } else {
            if (placeholderAdded) {
                // The placeholder that was added sits at index size, whichever mode is current now.
                container.removeViewAt(size);
                placeholderAdded = false;
            }
        }
    }

    private void refreshItems() {
        container.removeAllViews();
        // the placeholder was removed together with all other children
        placeholderAdded = false;

        for (int i = 0; i < items.size(); i++) {
            container.addView(items.get(i).second, i, itemParams);
        }

        updatePlaceholder();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the touch unconsumed, so the view is not
        // scrolled by dragging.
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Called after super so the listener sees the new position: l and t are the current
        // offsets, oldl and oldt the previous ones.
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {

        void onScroll(ComparisonScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
