/*
 * Styles a collapsing-header toolbar and animates it while an AppBarLayout scrolls. setupToolbar
 * sets the back icon and a white background, and stretches the toolbar under a transparent status
 * bar. It then posts a ToolbarMeasureRunnable that, after layout, writes the scroll distance into
 * an IntRef shared with a CollapseOffsetListener. On every offset change that listener turns the
 * scrolled fraction of the distance into background alpha. It also switches between a light phase
 * (white back icon and text, untinted menu icons) and a dark phase (original icon, saved title
 * colors, black menu icons).
 */
package cn.branonex.violationqueryverycool.ui.profile.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.clutils.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.AppBarStateChangeListener;

import kotlin.jvm.internal.Ref;

/**
 * 顶部 Toolbar 统一配置工具
 * <p>
 * 功能：
 * 1. 统一 Toolbar 高度（考虑状态栏高度）
 * 2. 统一返回按钮 icon（selector_generic_back_btn）
 * 3. 统一顶部背景动画（滚动时透明度渐变）
 */
public final class ToolbarStyler {

    /**
     * Private constructor; the only instance is INSTANCE, through which the nested listener
     * reaches the private tint helpers.
     */
    private ToolbarStyler() {
    }

    public static final ToolbarStyler INSTANCE = new ToolbarStyler();

    /**
     * 配置 Toolbar（titleBgView 默认为 null）
     */
    public void setupToolbar(@NonNull Toolbar toolbar,
                             @NonNull AppBarLayout appBarLayout,
                             @NonNull View checkView,
                             @Nullable TextView profileTitleView,
                             @Nullable View profileCarView,
                             Activity activity) {
        // Delegates with a null titleBgView, so no view is shown or hidden when the bar collapses.
        setupToolbar(toolbar, appBarLayout, checkView, profileTitleView, profileCarView, activity, null);
    }

    /**
     * 配置 Toolbar
     *
     * @param toolbar          Toolbar 控件
     * @param appBarLayout     AppBarLayout
     * @param checkView        用于计算渐变距离的 View
     * @param profileTitleView 标题，可为 null
     * @param profileCarView   随折叠变色的 View，可为 null
     * @param activity         Activity，点击返回时关闭
     * @param titleBgView      完全折叠后显示的 View，可为 null
     */
    public void setupToolbar(@NonNull Toolbar toolbar,
                             @NonNull AppBarLayout appBarLayout,
                             @NonNull View checkView,
                             @Nullable TextView profileTitleView,
                             @Nullable View profileCarView,
                             Activity activity,
                             View titleBgView) {
        // 设置统一的返回按钮
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        // A null activity is accepted here; the click then does nothing.
        toolbar.setNavigationOnClickListener(new FinishClickListener(activity));

        // 配置状态栏
        StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        StatusBarUtils.setFullScreen(activity, false);

        // 白色背景
        toolbar.setBackgroundColor(Color.WHITE);

        // 测量 Toolbar 高度，未设置最小高度时使用 48dp
        int minHeight = ViewCompat.getMinimumHeight(toolbar);
        // Falls back to 48dp only when the toolbar has no positive minimum height set.
        int height = minHeight > 0 ? minHeight : DensityUtils.dpToPx(48f);

        // 考虑状态栏高度
        if (StatusBarUtils.isMarshmallowOrLater()) {
            // Adds the status-bar height on top of the existing top padding and the base height.
            // For example, a 168 px bar under a 72 px status bar gets a layout height of 240 px,
            // with its content pushed 72 px down. A second call on the same toolbar adds the
            // status-bar height to the padding again.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            toolbar.setPadding(toolbar.getPaddingLeft(),
                              toolbar.getPaddingTop() + statusBarHeight,
                              toolbar.getPaddingRight(),
                              toolbar.getPaddingBottom());
            // The toolbar must already have layout params, for example from being inflated inside
            // a parent, since they are read and changed in place.
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = height + statusBarHeight;
            toolbar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = height;
            toolbar.setLayoutParams(layoutParams);
            toolbar.setMinimumHeight(height);
        }

        // 测量 checkView 位置，用于滚动动画的透明度计算
        // 使用 post 延迟执行，确保 View 已经被测量和布局
        final Ref.IntRef offset = new Ref.IntRef();
        // Stays zero until the posted runnable writes the measured distance; the listener reads
        // this same holder, so it sees the value as soon as the runnable has run.
        offset.element = 0;
        // Posting defers the measurement until the view's message queue runs it after the pending
        // layout, so the global positions read there are laid-out values.
        checkView.post(new ToolbarMeasureRunnable(checkView, toolbar, offset, appBarLayout));

        // 准备 Toolbar 按钮和文字的动画属性
        Drawable navigationIcon = toolbar.getNavigationIcon();
        // Copies the back icon just set, through its constant state, and mutates the copy, so the
        // white filter leaves navigationIcon's colors untouched. If the icon has no constant
        // state, backDrawable stays null and the light phase sets no navigation icon.
        Drawable backDrawable = navigationIcon != null && navigationIcon.getConstantState() != null
                ? navigationIcon.getConstantState().newDrawable().mutate() : null;
        if (backDrawable != null) {
            // SRC_IN keeps the icon's shape (its alpha) and replaces its colors with white.
            backDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // Captured before the listener ever sets white, so the dark phase can restore the title's
        // original color list; the same list is also applied to profileCarView when that is a
        // TextView.
        ColorStateList profileTitleTc = null;
        if (profileTitleView != null) {
            profileTitleTc = profileTitleView.getTextColors();
        }
        final ColorStateList finalProfileTitleTc = profileTitleTc;
        // One black filter is built per setup and reused for every menu icon on every dark-phase
        // offset change; the listener registered next receives all the values prepared above.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        // AppBarLayout 滚动监听（统一滚动动画）
        appBarLayout.addOnOffsetChangedListener(new CollapseOffsetListener(offset, toolbar, navigationIcon,
                profileTitleView, finalProfileTitleTc, porterDuffColorFilter, profileCarView, titleBgView,
                backDrawable));
    }

    /**
     * 着色 Toolbar 菜单图标（统一颜色滤镜）
     */
    private void tintMenuIcons(@NonNull Toolbar toolbar, @NonNull PorterDuffColorFilter colorFilter) {
        // Reads the menu as it is at each call and filters each item that has an icon, skipping
        // items without one. Items added after setup are therefore tinted the next time the dark
        // phase runs.
        int count = toolbar.getMenu().size();
        for (int i = 0; i < count; i++) {
            Drawable icon = toolbar.getMenu().getItem(i).getIcon();
            if (icon != null) {
                icon.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * 清除 Toolbar 菜单图标颜色
     */
    private void clearMenuIconTint(@NonNull Toolbar toolbar) {
        // Removes any color filter from each menu icon, undoing tintMenuIcons when the bar returns
        // to the light phase.
        int count = toolbar.getMenu().size();
        for (int i = 0; i < count; i++) {
            Drawable icon = toolbar.getMenu().getItem(i).getIcon();
            if (icon != null) {
                icon.setColorFilter(null);
            }
        }
    }

    /**
     * 返回点击监听
     */
    static final class FinishClickListener implements View.OnClickListener {

        /**
         * May be null; onClick checks for that before finishing.
         */
        private final Activity mActivity;

        FinishClickListener(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * Toolbar 测量任务（用于测量 checkView 位置，确定滚动动画阈值）
     *
     * <p>使用 post 延迟执行，确保 View 已经被测量和布局</p>
     */
    static final class ToolbarMeasureRunnable implements Runnable {
        private final View checkView;
        private final Toolbar toolbar;
        /**
         * The same holder the listener reads; this runnable is its only writer.
         */
        private final Ref.IntRef offset;
        private final AppBarLayout appBarLayout;

        ToolbarMeasureRunnable(@NonNull View checkView,
                               @NonNull Toolbar toolbar,
                               @NonNull Ref.IntRef offset,
                               @NonNull AppBarLayout appBarLayout) {
            this.checkView = checkView;
            this.toolbar = toolbar;
            this.offset = offset;
            this.appBarLayout = appBarLayout;
        }

        @Override
        public void run() {
            // 测量 checkView 的实际位置（距离屏幕顶部）
            Rect rect = new Rect();
            // Both rects are in screen coordinates, so their bottoms can be subtracted directly.
            checkView.getGlobalVisibleRect(rect);

            Rect rect1 = new Rect();
            // The difference below is how far the bar must scroll before the toolbar is fully
            // opaque. For example, a checkView bottom at 600 and a toolbar bottom at 200 give 400
            // px.
            toolbar.getGlobalVisibleRect(rect1);

            // 计算 checkView 和 toolbar 之间的距离（即滚动多少后开始渐变）
            offset.element = rect.bottom - rect1.bottom;

            // 设置 AppBarLayout 第一个子 View 的最小高度（用于折叠动画）
            int height = ViewUtils.getViewHeight(toolbar);
            // Gives the AppBarLayout's first child a minimum height equal to the toolbar height
            // reported by ViewUtils.getViewHeight; with no child nothing changes.
            View childAt = appBarLayout.getChildAt(0);
            if (childAt != null) {
                childAt.setMinimumHeight(height);
            }
        }
    }

    /**
     * AppBarLayout 折叠偏移监听（统一滚动动画）
     *
     * <ul>
     *   <li>比例不超过 0.8：使用白色返回图标和白色文字，菜单图标不着色</li>
     *   <li>滚动时：Toolbar 背景透明度随滚动距离渐变</li>
     *   <li>比例超过 0.8：恢复原返回图标和文字颜色，菜单图标着黑色；完全折叠后显示 titleBgView</li>
     * </ul>
     */
    public static final class CollapseOffsetListener extends AppBarStateChangeListener {
        /**
         * Shared with ToolbarMeasureRunnable and read on every offset change, so a measurement
         * that lands later takes effect without re-registering the listener.
         */
        private final Ref.IntRef offset;
        private final Toolbar toolbar;
        /**
         * The icon as set in setupToolbar, shown in the dark phase; backDrawable is its white
         * copy, used in the light phase.
         */
        private final Drawable navigationIcon;
        private final TextView profileTitleView;
        private final ColorStateList profileTitleTc;
        private final PorterDuffColorFilter porterDuffColorFilter;
        private final View profileCarView;
        private final View titleBgView;
        private final Drawable backDrawable;

        CollapseOffsetListener(@NonNull Ref.IntRef offset,
                               @NonNull Toolbar toolbar,
                               @Nullable Drawable navigationIcon,
                               @Nullable TextView profileTitleView,
                               @Nullable ColorStateList profileTitleTc,
                               @NonNull PorterDuffColorFilter porterDuffColorFilter,
                               @Nullable View profileCarView,
                               @Nullable View titleBgView,
                               @Nullable Drawable backDrawable) {
            this.offset = offset;
            this.toolbar = toolbar;
            this.navigationIcon = navigationIcon;
            this.profileTitleView = profileTitleView;
            this.profileTitleTc = profileTitleTc;
            this.porterDuffColorFilter = porterDuffColorFilter;
            this.profileCarView = profileCarView;
            this.titleBgView = titleBgView;
            this.backDrawable = backDrawable;
        }

        @Override
        public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
            // Lets the base class run its own handling before the styling below.
            super.onOffsetChanged(appBarLayout, verticalOffset);

            // 计算快要融合的百分比
            float ratio = ((float) Math.abs(verticalOffset)) / offset.element;
            // 不小于 1 或无法计算时按 1 处理
            float v = ratio < 1 ? ratio : 1f;

            // 设置颜色渐变的透明度：
            Drawable background = toolbar.getBackground();
            // Alpha follows the clamped fraction of the white background set in setupToolbar. With
            // a 400 px distance, an offset of -100 gives v 0.25 and alpha 63, and -340 gives 0.85
            // and alpha 216. Before measurement the distance is 0, so the division yields infinity
            // or NaN. Both fail the < 1 test, so v is 1 and alpha is 255.
            background.setAlpha((int) (255 * v));

            // Fully collapsed: the same dark styling as the next branch, plus showing titleBgView.
            // ViewKt.setVisible shows the view with true and sets it GONE with false.
            if (v >= 1) {
                // 完全折叠：深色样式，并显示 titleBgView
                toolbar.setNavigationIcon(navigationIcon);
                if (profileTitleView != null) {
                    profileTitleView.setTextColor(profileTitleTc);
                }

                // Styling is reapplied on every offset change within a phase, not only when the
                // phase switches.
                ToolbarStyler.INSTANCE.tintMenuIcons(toolbar, porterDuffColorFilter);

                if (profileCarView instanceof TextView) {
                    ((TextView) profileCarView).setTextColor(profileTitleTc);
                }

                if (titleBgView != null) {
                    ViewKt.setVisible(titleBgView, true);
                }
            } else if (v > 0.8) {
                // Above 0.8 but below 1, for example -340 of 400: dark styling, while titleBgView
                // stays hidden until the bar is fully collapsed.
                toolbar.setNavigationIcon(navigationIcon);
                if (profileTitleView != null) {
                    profileTitleView.setTextColor(profileTitleTc);
                }

                ToolbarStyler.INSTANCE.tintMenuIcons(toolbar, porterDuffColorFilter);

                if (profileCarView instanceof TextView) {
                    ((TextView) profileCarView).setTextColor(profileTitleTc);
                }

                if (titleBgView != null) {
                    ViewKt.setVisible(titleBgView, false);
                }
            } else {
                // Light phase, for example -200 of 400 giving 0.5: white copy of the back icon,
                // white title and car text, menu icons untinted.
                toolbar.setNavigationIcon(backDrawable);
                if (profileTitleView != null) {
                    profileTitleView.setTextColor(Color.WHITE);
                }

                ToolbarStyler.INSTANCE.clearMenuIconTint(toolbar);

                if (profileCarView instanceof TextView) {
                    ((TextView) profileCarView).setTextColor(Color.WHITE);
                }

                if (titleBgView != null) {
                    ViewKt.setVisible(titleBgView, false);
                }
            }
        }

        @Override
        public void onStateChanged(@NonNull AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
            // 状态变化时无需处理
        }
    }
}
