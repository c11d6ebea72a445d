/*
 * Builds a horizontally scrolling tab strip. setTabs inflates one item per title, and taps,
 * setCurrentPosition and ViewPager page changes all end in selectTab. selectTab unchecks the old
 * item, checks the new one, notifies the listener, scrolls so the neighbouring tab in the
 * direction of travel comes into view, and slides and scales the optional bottom line under the
 * chosen tab. The line's base width is measured from the initially selected item after its first
 * layout and kept in lineWidth, which animateIndicator divides by.
 */
package com.dratetia.libraries.clui.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClTabsView extends RelativeLayout {

    private View bottomLine;
    private ColumnHorizontalScrollView scrollView;
    private LinearLayout container;
    private LinearLayout rightButton;
    /**
     * Width of the scroll view, cached the first time getTabOffset sees it laid out; until then
     * right-side offsets are measured against a width of zero.
     */
    private int scrollViewWidth;

    /**
     * Kept for inflating tab items in setTabs.
     */
    private Context context;

    //title里面的字体颜色选中状态的颜色
    private int selectColor;
    //title里面的字体颜色默认状态的颜色
    private int defaultColor;

    //title里面的底部线条的颜色
    private int bottomLineColor;

    //标题中的字体被选中的大小
    private int selectTextSize;
    //标题中字体不选中的大小
    private int defaultTextSize;

    //标题文字的内边距
    private int textPaddingLeft;
    private int textPaddingRight;
    private int textPaddingTop;
    private int textPaddingBottom;

    /**
     * True only when gravity_mode is 0, in which case the container is stretched to the parent's
     * width.
     */
    private boolean fixedGravity;//是否把所以标签填充整个空间，默认false；

    //是否显示底部动态条
    private boolean showLine = false;

    private OnItemSelectListener onItemSelectListener;
    private List<String> titles = new ArrayList<>();
    /**
     * Pixel width the bottom line was laid out with; animateIndicator scales it by tabWidth /
     * lineWidth, and the starting value of 1 keeps that division defined before the first
     * measurement.
     */
    private int lineWidth = 1;

    /**
     * -1 means no tab is selected; any valid position then counts as a change and as a forward
     * move.
     */
    private int currentPosition = -1;
    private boolean textAnimation;//开关，字体变化的时候是否有动画效果

    public ClTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClTabsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * The one- and two-argument constructors chain into the three-argument one, so initAttributes
     * runs once for each.
     */
    public ClTabsView(Context context) {
        this(context, null);
    }

    public ClTabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Each attribute falls back to the literal default when it is not set, and dimension
        // defaults come from DensityUtils.dpToPx.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClTabsView);
        selectColor = typedArray.getColor(R.styleable.ClTabsView_item_select_color, 0xff2EA6F2);
        defaultColor = typedArray.getColor(R.styleable.ClTabsView_item_default_color, 0xff717171);
        bottomLineColor = typedArray.getColor(R.styleable.ClTabsView_bottom_line_color, 0xff2EA6F2);
        selectTextSize = typedArray.getDimensionPixelSize(R.styleable.ClTabsView_text_select_size, DensityUtils.dpToPx(16.0F));
        defaultTextSize = typedArray.getDimensionPixelSize(R.styleable.ClTabsView_text_default_size, DensityUtils.dpToPx(14.0F));
        textPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_left, DensityUtils.dpToPx(10.0F));
        textPaddingTop = typedArray.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_top, DensityUtils.dpToPx(5.0F));
        textPaddingRight = typedArray.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_right, DensityUtils.dpToPx(10.0F));
        textPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.ClTabsView_text_padding_bottom, DensityUtils.dpToPx(5.0F));
        showLine = typedArray.getBoolean(R.styleable.ClTabsView_show_line, false);
        textAnimation = typedArray.getBoolean(R.styleable.ClTabsView_text_animation, true);
        // gravity_mode defaults to 1, so fixedGravity stays false unless the attribute is 0.
        int anInt = typedArray.getInt(R.styleable.ClTabsView_gravity_mode, 1);
        fixedGravity = (anInt == 0);
        // Recycled only after every read, because the TypedArray can't be used once recycled.
        typedArray.recycle();

        // With attachToRoot true, inflate returns this view, so the lookups below search the whole
        // inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.clui_tab_main, this, true);
        bottomLine = view.findViewById(R.id.clui_tab_view_bottom_line);
        bottomLine.setBackgroundColor(bottomLineColor);
        if (showLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
        container = view.findViewById(R.id.clui_tab_view_container);
        // Gives the container a match-parent width, which works with the weight of 1 each item
        // gets in setTabs.
        if (fixedGravity) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(layoutParams);
        }
        rightButton = view.findViewById(R.id.clui_tab_view_right_button);
        scrollView = view.findViewById(R.id.clui_tab_view_tabs);
    }

    /**
     * Positions past the last title are ignored. Selecting the tab that is already current only
     * notifies the listener again and skips the check, scroll and animation. Example: with 3
     * titles and tab 1 current, selectTab(1) calls onSelect(1, titles[1]) and returns, while
     * selectTab(5) does nothing.
     */
    private void selectTab(int position) {
        if (position > titles.size() - 1) {
            return;
        }

        if (currentPosition == position) {
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelect(position, titles.get(position));
            }
            return;
        }

        // Direction decides which neighbour smoothScrollToTab reveals: the next tab when moving
        // forward, the previous one otherwise.
        boolean next = position > currentPosition ? true : false;
        if (currentPosition != -1) {
            ClTabsTextView textView = container.getChildAt(currentPosition).findViewById(R.id.clui_tab_title);
            if (textView != null) {
                textView.setChecked(false);
            }
        }

        // If the container holds fewer children than there are titles, an out-of-range position
        // falls back to the first tab.
        if (position > container.getChildCount() - 1) {
            position = 0;
        }
        // Updated before the listener runs, so getCurrentPosition called inside onSelect already
        // returns the new tab.
        currentPosition = position;
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelect(position, titles.get(position));
        }
        // Scrolling, the indicator and hiding the badge happen only when the item has a title
        // view, and that item is then expected to contain a clui_tab_badge view.
        ClTabsTextView textView = container.getChildAt(position).findViewById(R.id.clui_tab_title);
        if (textView != null) {
            textView.setChecked(true);

            smoothScrollToTab(position, next);

            animateIndicator(container.getChildAt(position).getWidth(), container.getChildAt(position).getLeft());
            container.getChildAt(position).findViewById(R.id.clui_tab_badge).setVisibility(GONE);
        }
    }

    /**
     * Scrolls by the selected tab's own overflow plus room for the neighbour in the direction of
     * travel, capped at that neighbour's full width. Example going forward: if the selected tab is
     * fully visible (offset 0) and the next tab is 120 px wide and overflows by 50, the strip
     * scrolls 50; if it overflows by 200, the strip scrolls 120. Going backward mirrors this with
     * negative offsets, and at either end the missing neighbour adds nothing.
     */
    private void smoothScrollToTab(final int position, boolean next) {
        int tabOffset = getTabOffset(position);

        if (next) {
            int offset = tabOffset;
            int newTabOffset = getTabOffset(position + 1);
            View newTabView = container.getChildAt(position + 1);
            if (newTabOffset > 0 && newTabView != null) {
                if (newTabOffset >= newTabView.getWidth()) {
                    offset += newTabView.getWidth();
                } else {
                    offset += newTabOffset;
                }
            }
            scrollView.smoothScrollBy(offset, 0);
        } else {
            int offset = tabOffset;
            int newTabOffset = getTabOffset(position - 1);
            View newTabView = container.getChildAt(position - 1);
            if (newTabView != null && newTabOffset < 0) {
                if (newTabOffset <= -newTabView.getWidth()) {
                    offset -= newTabView.getWidth();
                } else {
                    offset += newTabOffset;
                }
            }
            scrollView.smoothScrollBy(offset, 0);
        }

    }

    /**
     * Does nothing when the line is hidden or the target width is 0, that is, not yet laid out.
     * scaleX grows the line around its centre, so half of the added width is added to the
     * translation to line its left edge up with the tab's left. Example: a 100 px line under a 200
     * px tab at left 300 gives scale 2, offset 50 and translationX 350. Each 300 ms animation
     * starts from the line's current scale and translation, so a quick second selection continues
     * from mid-flight.
     */
    private void animateIndicator(int width, int left) {
        if (!showLine) {
            return;
        }
        if (width == 0) {
            return;
        }
        float scale = (float) width / lineWidth;
        int offset = (int) (bottomLine.getWidth() * (scale - 1)) / 2;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(bottomLine, "scaleX", bottomLine.getScaleX(), scale),
                ObjectAnimator.ofFloat(bottomLine, "translationX", bottomLine.getTranslationX(), left + offset)
        );
        animatorSet.start();
    }

    /**
     * Returns how far the tab lies outside the visible strip: a negative value when its left edge
     * is at or beyond the viewport's left edge, the positive overflow when its right edge passes
     * the viewport's right edge, and 0 when it is fully visible or missing. Example: with a 400 px
     * viewport, a 100 px tab starting at 350 gives 350 + 100 - 400 = 50.
     */
    private int getTabOffset(final int position) {
        View view = container.getChildAt(position);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Sum of the lefts of this view, the scroll view and the container; the window
            // position already includes the scroll, so subtracting this sum gives the tab's x
            // within the visible strip.
            int containerLeft = getLeft() + scrollView.getLeft() + container.getLeft();
            if (scrollViewWidth == 0 && scrollView.getWidth() > 0) {
                scrollViewWidth = scrollView.getWidth();
            }
            location[0] -= containerLeft;
            if (location[0] <= 0) {
                return location[0];
            } else {
                int offtest = location[0] + view.getWidth() - scrollViewWidth;
                if (offtest > 0) {
                    return offtest;
                }
            }
        }
        return 0;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * A null or empty list is ignored and the current tabs stay as they are, and a selectIndex
     * past the end becomes 0. The titles are copied into this view's own list, so later changes to
     * the caller's list don't reach the strip.
     */
    public void setTabs(List<String> titles, int selectIndex) {
        if (titles == null || titles.size() <= 0) {
            return;
        }
        if (selectIndex >= titles.size()) {
            selectIndex = 0;
        }

        this.titles.clear();
        this.titles.addAll(titles);

        container.removeAllViews();
        // Reset so the selectTab call at the end counts as a change even when selectIndex equals
        // the old selection.
        currentPosition = -1;

        for (int i = 0; i < this.titles.size(); i++) {
            String title = this.titles.get(i);
            // The parent is passed only for layout params; with attachToRoot false, addView below
            // places the item.
            View view = LayoutInflater.from(context).inflate(R.layout.clui_tab_item, this, false);
            final ClTabsTextView textView = view.findViewById(R.id.clui_tab_title);
            textView.initStyle(selectColor, defaultColor,
                    defaultTextSize, selectTextSize,
                    textPaddingLeft, textPaddingRight,
                    textPaddingTop, textPaddingBottom,
                    textAnimation);
            textView.setText(title);
            // Copied per iteration so each click listener and layout listener refers to its own
            // item.
            final int position = i;
            final View finalView = view;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            container.addView(view, params);

            // Only the initially selected item gets a layout listener, because its width, which is
            // 0 before layout, becomes lineWidth and the line's size.
            if (i == selectIndex) {
                final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer captured at registration can differ from the view's current
                        // one once the view is attached, so the listener is removed from both;
                        // when they match it is removed once. Removing it makes the body run only
                        // on the first layout.
                        if (viewTreeObserver != finalView.getViewTreeObserver()) {
                            if (viewTreeObserver.isAlive()) {
                                // removeOnGlobalLayoutListener exists only from API 16, and older
                                // releases have only removeGlobalOnLayoutListener.
                                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                                } else {
                                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                                }
                            }
                            if (finalView.getViewTreeObserver().isAlive()) {
                                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    finalView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    finalView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        } else {
                            if (viewTreeObserver.isAlive()) {
                                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                                } else {
                                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                                }
                            }
                        }
                        // The line is sized even while hidden, so lineWidth is already correct if
                        // setShowLine(true) is called later; the cast requires the line's parent
                        // to be a LinearLayout.
                        lineWidth = finalView.getWidth();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
                        layoutParams.width = lineWidth;
                        layoutParams.height = DensityUtils.dpToPx(2.0F);
                        bottomLine.setLayoutParams(layoutParams);
                        if (!showLine) {
                            return;
                        }

                        animateIndicator(lineWidth, finalView.getLeft());

                    }
                });
            }
        }

        // Runs before layout, when widths are still 0, so animateIndicator returns early and the
        // layout listener above draws the line once the widths are known.
        selectTab(selectIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setCurrentPosition(int position) {
        selectTab(position);
    }

    /**
     * Only toggles visibility; the line keeps its last size and position until the next selection
     * moves it.
     */
    public void setShowLine(boolean show) {
        this.showLine = show;
        if (showLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Links pager to tabs only: selecting a tab reaches callers only through OnItemSelectListener,
     * and each call adds one more pager listener.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnItemSelectListener {
        void onSelect(int position, String title);
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Weak reference so a pager that outlives the strip doesn't keep it alive; events that
         * arrive after the strip is collected are dropped.
         */
        private final WeakReference<ClTabsView> viewRef;

        private int previousState;

        private int currentState;

        public TabLayoutOnPageChangeListener(ClTabsView clTabsView) {
            viewRef = new WeakReference<>(clTabsView);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            ClTabsView activityTabsView = viewRef.get();
            // Skips the position that is already selected, since selectTab would otherwise fire
            // onSelect for it again, which matters when the listener itself sets the pager's page.
            if (activityTabsView != null && activityTabsView.getCurrentPosition() != position) {
                activityTabsView.selectTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            previousState = currentState;
            currentState = state;
        }
    }

    /**
     * Delegates to the inner scroll view, which initAttributes finds during construction.
     */
    public void setScrollListener(ColumnHorizontalScrollView.ScrollViewListener scrollListener) {
        scrollView.setScrollViewListener(scrollListener);
    }
}
