package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Material's TabLayout with the app's tab styles: an indicator of a fixed width centred under the
 * tab (setIndicatorWidth, in pixels), the selected tab's text bold (setTextBoldOnSelected) and
 * larger (setTextSizeOnSelect, in sp), and room after the last tab (setTabContentEnd, in pixels).
 * Kotlin reads the nested Tab and OnTabSelectedListener from Material's class
 * (com.google.android.material.tabs.TabLayout.Tab); Java reads them through this one.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    private int indicatorWidth;
    private boolean textBoldOnSelected;
    private float textSizeOnSelect;
    private float textSizeNormal;
    private int tabContentEnd;
    private ViewPager viewPager;
    private OnTabSelectedListener selectedListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                styleTab(tab, true);
                colorIndicator(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                styleTab(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** The listener that setOnTabSelectedListener set last (click tracking wraps it). */
    public OnTabSelectedListener getSelectedListener() {
        return selectedListener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListener = listener;
        super.setOnTabSelectedListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager, autoRefresh);
    }

    /**
     * A pager whose adapter is a TabProvider (or TabItemProvider) names its tabs: the tab shows
     * the item's name, and the indicator takes the item's line colour while that tab is selected.
     */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        TabItem item = tabItem(position);
        if (item != null && !TextUtils.isEmpty(item.getName())) {
            tab.setText(item.getName());
        }
        super.addTab(tab, position, setSelected);
        styleTab(tab, tab.isSelected());
    }

    private TabItem tabItem(int position) {
        Object adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof TabProvider) {
            return ((TabProvider) adapter).getTabInfo(position);
        }
        if (adapter instanceof TabItemProvider) {
            return ((TabItemProvider) adapter).getTabItem(position);
        }
        return null;
    }

    private void colorIndicator(Tab tab) {
        TabItem item = tabItem(tab.getPosition());
        if (item != null && !TextUtils.isEmpty(item.getLine_selected_color())) {
            try {
                setSelectedTabIndicatorColor(Color.parseColor(item.getLine_selected_color()));
            } catch (IllegalArgumentException ignored) {
                // Not a colour: the indicator keeps its colour.
            }
        }
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        setSelectedTabIndicator(width > 0 ? new FixedWidthIndicator(width, getResources().getDisplayMetrics().density) : null);
    }

    public void setTextBoldOnSelected(boolean bold) {
        textBoldOnSelected = bold;
        styleTabs();
    }

    public void setTextSizeOnSelect(float sizeSp) {
        textSizeOnSelect = sizeSp;
        styleTabs();
    }

    public int getTabContentEnd() {
        return tabContentEnd;
    }

    public void setTabContentEnd(int end) {
        tabContentEnd = end;
        View strip = getChildAt(0);
        if (strip != null) {
            strip.setPaddingRelative(strip.getPaddingStart(), strip.getPaddingTop(), end, strip.getPaddingBottom());
        }
    }

    private void styleTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                styleTab(tab, tab.isSelected());
            }
        }
    }

    private void styleTab(Tab tab, boolean selected) {
        TextView text = findText(tab.view);
        if (text == null) {
            return;
        }
        if (textBoldOnSelected) {
            text.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (textSizeOnSelect > 0) {
            if (textSizeNormal == 0) {
                textSizeNormal = text.getTextSize();
            }
            if (selected) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeOnSelect);
            } else {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            }
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null && text.getVisibility() == VISIBLE) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * The indicator drawn the given width wide, centred in the bounds the tab strip gives it, in
     * the colour it is tinted with.
     */
    private static final class FixedWidthIndicator extends Drawable {
        private final int width;
        private final float radius;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        FixedWidthIndicator(int width, float density) {
            this.width = width;
            this.radius = density;
            paint.setColor(0xff3081f2);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float centre = bounds.exactCenterX();
            float half = Math.min(width, bounds.width()) / 2f;
            rect.set(centre - half, bounds.top, centre + half, bounds.bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                paint.setColor(tint.getDefaultColor());
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicHeight() {
            return -1;
        }
    }
}
