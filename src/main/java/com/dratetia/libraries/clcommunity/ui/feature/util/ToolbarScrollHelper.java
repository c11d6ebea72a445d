/*
 * Makes a ClToolbar fade in as a RecyclerView scrolls. Each attach method adds a listener that, on
 * every scroll event, divides the RecyclerView's vertical scroll offset by a maximum range and
 * applies the result as an alpha. The toolbar background and navigation icon take that opacity,
 * and the title color blends from transparent to the theme's title color. At 0.8 the status-bar
 * mode and the menu icon tint switch. The two listener classes run the same steps; the staggered
 * one is also built with a StaggeredGridLayoutManager.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.StatusBarUtils;

public class ToolbarScrollHelper {

    /**
     * 添加滑动监听器 toolbar透明度随滑动距离渐变
     *
     * @param activity              页面
     * @param recyclerView          recyclerView
     * @param toolbar               toolbar
     * @param maxScrollRange        recycleview最大滑动距离
     */
    public static void attachScrollListener(Activity activity, RecyclerView recyclerView,
                                            ClToolbar toolbar, float maxScrollRange) {
        // Creating the listener already sets the toolbar background and navigation icon to alpha
        // 0, before any scroll event arrives.
        recyclerView.addOnScrollListener(new ToolbarFadeListener(activity, toolbar, maxScrollRange));
    }

    /**
     * 添加滑动监听器 toolbar透明度随滑动距离渐变
     *
     * @param activity         页面
     * @param recyclerView     recyclerView
     * @param toolbar          toolbar
     * @param maxScrollRange   recycleview最大滑动距离
     * @param layoutManager    layoutManager
     */
    public static void attachStaggeredScrollListener(Activity activity, RecyclerView recyclerView,
                                                 ClToolbar toolbar, float maxScrollRange, StaggeredGridLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new StaggeredToolbarFadeListener(activity, toolbar, maxScrollRange,layoutManager));
    }

    static class ToolbarFadeListener extends RecyclerView.OnScrollListener {
        /**
         * -1 lies below every alpha of 0 or more, so the first applyAlpha call differs by at least
         * 1 and is never skipped.
         */
        private float lastAlpha = -1;
        private ArgbEvaluator evaluator = new ArgbEvaluator();
        private Activity activity;
        private ClToolbar toolbar;
        /**
         * Mutated copies installed on the toolbar by the constructor; every later alpha change
         * goes through these fields.
         */
        Drawable toolbarBackground;
        Drawable navIcon;
        int titleColor;
        float scrollRange;

        ToolbarFadeListener(Activity activity, ClToolbar toolbar, float maxScrollRange) {
            this.activity = activity;
            this.toolbar = toolbar;

            Drawable toolbarBackgroundConstantState = toolbar.getToolbarBackground();
            Drawable.ConstantState backgroundConstantState = toolbarBackgroundConstantState.getConstantState();
            if (backgroundConstantState != null) {
                // mutate() gives the copy its own state, so changing its alpha leaves other
                // drawables from the same resource untouched. The copy is then set on the toolbar
                // at alpha 0.
                toolbarBackground = backgroundConstantState.newDrawable().mutate();
                toolbarBackground.setAlpha(0);
                toolbar.setToolBarBackgroundDrawable(toolbarBackground);
            }

            Drawable navigationIcon = toolbar.getNavigationIcon();
            Drawable.ConstantState iconConstantState = navigationIcon.getConstantState();
            if (iconConstantState != null) {
                navIcon = iconConstantState.newDrawable().mutate();
                navIcon.setAlpha(0);
                toolbar.setNavigationIcon(navIcon);
            }

            TypedValue outValue = new TypedValue();
            // The title color is resolved in steps: the theme's clToolbarStyle attribute gives a
            // style, that style's title text appearance gives a second style, and that style's
            // textColor entry gives a color resource id.
            activity.getTheme().resolveAttribute(R.attr.clToolbarStyle, outValue, true);
            TypedArray a = activity.obtainStyledAttributes(outValue.resourceId, R.styleable.ClToolbar);
            Resources resources = activity.getResources();
            int titleTextAppearanceResId = a.getResourceId(R.styleable.ClToolbar_clToolBarTitleTextAppearance, 0);
            TypedArray a2 = activity.getTheme().obtainStyledAttributes(titleTextAppearanceResId, new int[]{android.R.attr.textColor});
            int textColorResId = a2.getResourceId(0, 0);
            // getResourceId returns 0 when the entry is missing or holds a literal color rather
            // than a resource reference, so both cases fall back to black.
            titleColor = (textColorResId > 0) ? resources.getColor(textColorResId) : Color.BLACK;
            // Recycled after reading so the framework can reuse them; they must not be read
            // afterwards.
            a2.recycle();
            a.recycle();

            scrollRange = maxScrollRange;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Uses whatever offset the layout manager reports. Example: an offset of 150 with a
            // range of 300 gives alpha 0.5, so the background and icon get 127.
            int scrolled = recyclerView.computeVerticalScrollOffset();
            float alpha = (float) scrolled / scrollRange;
            applyAlpha(alpha);
        }

        void applyAlpha(float alpha) {
            if (alpha > 1) {
                alpha = 1;
            }

            if (lastAlpha == alpha) {
                return;
            }
            // Changes under 0.1 are skipped unless they land exactly on 0 or 1, which limits
            // redraws while still letting both ends apply. From 0.5, a new 0.55 is ignored, 0.62
            // is applied, and a return to 0 is always applied.
            if (Math.abs(lastAlpha - alpha) < 0.1f && alpha != 0 && alpha != 1) {
                return;
            }
            lastAlpha = alpha;

            toolbarBackground.setAlpha((int) (255 * alpha));
            navIcon.setAlpha((int) (255 * alpha));

            // ArgbEvaluator blends each channel from 0 (fully transparent black) to titleColor, so
            // at 0.5 every channel, alpha included, sits at half of titleColor's value.
            toolbar.setMiddleTitleTextColor((Integer) evaluator.evaluate(alpha, 0, titleColor));

            // At 0.8 and above, setFullScreen is called with false and menu icons are tinted
            // #2E2E2E; below 0.8, it is called with true and icons are tinted white. These calls
            // repeat on every applied change, not only when the threshold is crossed.
            if (alpha >= 0.8f) {
                StatusBarUtils.setFullScreen(activity, false);
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(),
                            Color.parseColor("#2E2E2E"));
                }
            } else {
                StatusBarUtils.setFullScreen(activity, true);
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(),
                            Color.parseColor("#FFFFFF"));
                }
            }
        }
    }


    /**
     * Runs the same fade as ToolbarFadeListener step for step; only the constructor differs,
     * taking the StaggeredGridLayoutManager as well.
     */
    static class StaggeredToolbarFadeListener extends RecyclerView.OnScrollListener {
        private float lastAlpha = -1;
        private ArgbEvaluator evaluator = new ArgbEvaluator();
        private Activity activity;
        private ClToolbar toolbar;
        Drawable toolbarBackground;
        Drawable navIcon;
        int titleColor;
        float scrollRange;
        private StaggeredGridLayoutManager layoutManager;

        StaggeredToolbarFadeListener(Activity activity, ClToolbar toolbar, float maxScrollRange, StaggeredGridLayoutManager layoutManager) {
            this.activity = activity;
            this.toolbar = toolbar;

            Drawable toolbarBackgroundConstantState = toolbar.getToolbarBackground();
            Drawable.ConstantState backgroundConstantState = toolbarBackgroundConstantState.getConstantState();
            if (backgroundConstantState != null) {
                toolbarBackground = backgroundConstantState.newDrawable().mutate();
                toolbarBackground.setAlpha(0);
                toolbar.setToolBarBackgroundDrawable(toolbarBackground);
            }

            Drawable navigationIcon = toolbar.getNavigationIcon();
            Drawable.ConstantState iconConstantState = navigationIcon.getConstantState();
            if (iconConstantState != null) {
                navIcon = iconConstantState.newDrawable().mutate();
                navIcon.setAlpha(0);
                toolbar.setNavigationIcon(navIcon);
            }

            TypedValue outValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.clToolbarStyle, outValue, true);
            TypedArray a = activity.obtainStyledAttributes(outValue.resourceId, R.styleable.ClToolbar);
            Resources resources = activity.getResources();
            int titleTextAppearanceResId = a.getResourceId(R.styleable.ClToolbar_clToolBarTitleTextAppearance, 0);
            TypedArray a2 = activity.getTheme().obtainStyledAttributes(titleTextAppearanceResId, new int[]{android.R.attr.textColor});
            int textColorResId = a2.getResourceId(0, 0);
            titleColor = (textColorResId > 0) ? resources.getColor(textColorResId) : Color.BLACK;
            a2.recycle();
            a.recycle();

            scrollRange = maxScrollRange;
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            int scrolled = recyclerView.computeVerticalScrollOffset();
                float alpha = (float) scrolled / scrollRange;
                applyAlpha(alpha);

        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        void applyAlpha(float alpha) {
            if (alpha > 1) {
                alpha = 1;
            }

            if (lastAlpha == alpha) {
                return;
            }
            // Same throttle as the other listener: only changes of 0.1 or more, or values landing
            // exactly on 0 or 1, get through.
            if (Math.abs(lastAlpha - alpha) < 0.1f && alpha != 0 && alpha != 1) {
                return;
            }
            lastAlpha = alpha;

            toolbarBackground.setAlpha((int) (255 * alpha));
            navIcon.setAlpha((int) (255 * alpha));

            toolbar.setMiddleTitleTextColor((Integer) evaluator.evaluate(alpha, 0, titleColor));

            if (alpha >= 0.8f) {
                StatusBarUtils.setFullScreen(activity, false);
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(),
                            Color.parseColor("#2E2E2E"));
                }
            } else {
                StatusBarUtils.setFullScreen(activity, true);
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    DrawableCompat.setTint(toolbar.getMenu().getItem(i).getIcon(),
                            Color.parseColor("#FFFFFF"));
                }
            }
        }
    }
}
