/*
 * Lays out one tag per list item in a flow layout. Each tag is a FrameLayout wrapping a TextView
 * whose size is a fraction of the screen width. A ViewBinder fills each TextView from its item,
 * and an ItemViewFactory, when set, builds whole item views instead. When the factory is null and
 * children already exist, setItems rebinds and adds or removes children in place rather than
 * rebuilding them all.
 */
package com.dratetia.module.carservice.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.flow.FlowLayout;

import java.util.List;

/**
 * T is the item type handed to the binder or factory. The layout never inspects items itself.
 */
public class TagFlowLayout<T> extends FlowLayout {

    private List<T> items;

    private ViewBinder<T> binder;
    private ItemViewFactory<T> itemFactory;

    private int screenWidth;


    public interface ViewBinder<T> {
        void BindDefaultView(TextView view, int index, T item);
    }

    public interface ItemViewFactory<T> {
        View createView(int index, T item);
    }

    public TagFlowLayout(Context context) {
        super(context);
        initScreenWidth();
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenWidth();
    }

    /**
     * The context must be an Activity, or the cast throws at construction. The width is read once,
     * so later rotation does not change tag sizes.
     */
    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        removeAllViews();
    }

    /**
     * A null or empty list is ignored and the previous items are kept, but the views are still
     * rebuilt or rebound with them.
     */
    public void setItems(List<T> items) {
        if (items != null && items.size() != 0) {
            this.items = items;
        }
        rebuildViews();
    }

    /**
     * Reuse applies only without a factory, because updateViews assumes every child is a
     * FrameLayout whose first child is a TextView, as createItemView builds. On a 1080px screen
     * the padding term is 27, giving 13px above and below the whole layout.
     */
    private void rebuildViews() {
        if (getChildCount() > 0 && itemFactory == null) {
            updateViews();
            return;
        }
        removeAllViews();
        if (items != null && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                if (this.itemFactory != null) {
                    addView(this.itemFactory.createView(i, item));
                } else {
                    addView(createItemView(i, item));
                }

            }
        }
        int horizontalPadding = (int) (((double) screenWidth * 0.10000000000000009) / 4);
        setPadding(0, horizontalPadding / 2, 0, horizontalPadding / 2);
    }

    /**
     * Existing children are rebound by index. With more items than children, the missing views are
     * appended. With fewer, the surplus is removed: for 5 children and 3 items, indexes 3 and 4
     * each remove the view at index 3.
     */
    private void updateViews() {
        int childCount = getChildCount();
        if (items == null || items.size() == 0) {
            removeAllViews();
            return;
        }
        if (items.size() > childCount) {
            for (int i = 0; i < items.size(); i++) {
                if (i >= childCount) {
                    addView(createItemView(i, items.get(i)));
                    continue;
                }
                TextView textView = (TextView) ((ViewGroup) getChildAt(i)).getChildAt(0);
                if (binder != null) {
                    binder.BindDefaultView(textView, i, items.get(i));
                }
            }
            return;
        }

        for (int i = 0; i < childCount; i++) {
            if (i >= items.size()) {
                // each removal shifts the remaining extra views down to this index
                removeViewAt(items.size());
                continue;
            }
            TextView textView = (TextView) ((ViewGroup) getChildAt(i)).getChildAt(0);
            if (binder != null) {
                binder.BindDefaultView(textView, i, items.get(i));
            }
        }
    }

    /**
     * Each tag is 30% of the screen wide with a height ratio of 38 to 98. On a 1080px screen that
     * is 324px wide and 324*38/98 = 125px tall after integer division.
     */
    private LinearLayout.LayoutParams getLayout() {
        int width = (int) (screenWidth * 0.30D);
        int height = width * 38 / 98;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * The binder runs before wrapping, so it sees a sized but unattached TextView. The wrapper
     * pads left, top and bottom but not right, so spacing comes from each tag's left padding.
     */
    private View createItemView(int index, T item) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setLayoutParams(getLayout());
        if (binder != null) {
            binder.BindDefaultView(textView, index, item);
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        int horizontalPadding = (int) (((double) screenWidth * 0.10000000000000009) / 4);
        frameLayout.setPadding(horizontalPadding, horizontalPadding / 2, 0, horizontalPadding / 2);
        frameLayout.addView(textView);
        return frameLayout;
    }

    public void setBinder(ViewBinder<T> binder) {
        this.binder = binder;
    }
}
