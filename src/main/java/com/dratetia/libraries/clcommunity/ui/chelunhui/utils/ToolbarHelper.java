/*
 * A stateless singleton with one setup call for a toolbar over a collapsing AppBarLayout. It reads
 * the navigation icon from the theme's toolbar style and wires its click to finish the activity.
 * On Marshmallow and later it also lays the toolbar and a companion holder view under a
 * transparent status bar. It then captures the original icon, title colours and menu icon tint,
 * and registers a listener that swaps between a white look with the title hidden and the original
 * look with the title shown, depending on the bar's state.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 设置沉浸式状态栏，并让Toolbar随AppBarLayout的展开/折叠状态切换样式
 */
public final class ToolbarHelper {

    /**
     * Shared instance; the private constructor stops other instances from being made.
     */
    public static final ToolbarHelper INSTANCE = new ToolbarHelper();

    private ToolbarHelper() {
    }

    /**
     * toolbar, appBarLayout, toolbarTitle and holder must be non-null; menuItem and activity may
     * be null. Call it once per toolbar: each call adds the status bar height to the top padding
     * again and registers another listener.
     */
    public final void setupToolbar(Toolbar toolbar, AppBarLayout appBarLayout, final TextView toolbarTitle, final View holder, final MenuItem menuItem, final Activity activity) {
        Intrinsics.checkParameterIsNotNull(toolbar, "toolbar");
        Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
        Intrinsics.checkParameterIsNotNull(toolbarTitle, "toolbarTitle");
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Context context = toolbar.getContext();
        TypedValue typedValue = new TypedValue();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Resolves the theme's clToolbarStyle to a style resource, then reads the navigation icon
        // from that style; 0 is used when the attribute is absent.
        context.getTheme().resolveAttribute(R.attr.clToolbarStyle, typedValue, true);
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.resourceId, R.styleable.ClToolbar);
        int resourceId = typedArray.getResourceId(R.styleable.ClToolbar_clToolBarNavigationIcon, 0);
        // The TypedArray is released right after the single read, as styled attribute arrays must
        // be recycled.
        typedArray.recycle();
        toolbar.setNavigationIcon(resourceId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        StatusBarUtils.setFullScreen(activity, false);
        // Example: a toolbar with no minimum height falls back to 48dp, which is 144px at density
        // 3. With a 72px status bar, the toolbar and holder become 216px tall and their top
        // padding grows by 72px.
        if (StatusBarUtils.isMarshmallowOrLater()) {
            int height = ViewCompat.getMinimumHeight(toolbar);
            if (height == 0) {
                height = DensityUtils.dpToPx(48.0f);
            }
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            int newToolbarheight = statusBarHeight + height;
            // The extra top padding keeps the toolbar content below the status bar while its
            // background fills the area behind it.
            toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = newToolbarheight;
            toolbar.setLayoutParams(layoutParams);
            // The holder gets the same padding and height so it lines up with the enlarged
            // toolbar.
            holder.setPadding(holder.getPaddingLeft(), holder.getPaddingTop() + statusBarHeight, holder.getPaddingRight(), holder.getPaddingBottom());
            ViewGroup.LayoutParams holderLayoutParams = holder.getLayoutParams();
            holderLayoutParams.height = newToolbarheight;
            holder.setLayoutParams(holderLayoutParams);
        }
        // Read after setNavigationIcon, so this is the theme icon that the collapsed state
        // restores.
        final Drawable originalNavigationIcon = toolbar.getNavigationIcon();
        Drawable navigationIcon = null;
        if (originalNavigationIcon != null) {
            Drawable.ConstantState constantState = originalNavigationIcon.getConstantState();
            if (constantState != null) {
                // A new drawable from the constant state is mutated before tinting, so the white
                // filter does not change the original icon. Without a constant state,
                // finalDrawable stays null and the other states show no navigation icon.
                navigationIcon = constantState.newDrawable().mutate();
                Intrinsics.checkExpressionValueIsNotNull(navigationIcon, "it.newDrawable().mutate()");
                navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        }
        final Drawable finalDrawable = navigationIcon;
        // Title colours and menu tint are captured before the listener runs, so the collapsed and
        // expanded states can put them back.
        final ColorStateList textColors = toolbarTitle.getTextColors();
        final ColorStateList iconColorStateList = (null != menuItem) ? MenuItemCompat.getIconTintList(menuItem) : null;
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
                Intrinsics.checkParameterIsNotNull(state, "state");
                // Expanded and any intermediate state use the same white, title-hidden look; only
                // the fully collapsed state shows the title and original colours.
                if (state == State.EXPANDED) {
                    toolbar.setNavigationIcon(finalDrawable);
                    toolbarTitle.setTextColor(Color.WHITE);
                    toolbarTitle.setVisibility(View.GONE);
                    if (menuItem != null) {
                        MenuItemCompat.setIconTintList(menuItem, iconColorStateList);
                    }
                } else if (state == State.COLLAPSED) {
                    toolbar.setNavigationIcon(originalNavigationIcon);
                    toolbarTitle.setTextColor(textColors);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    if (menuItem != null) {
                        // When collapsed, the menu icon is tinted black instead of the captured
                        // tint.
                        MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(Color.BLACK));
                    }
                } else {
                    toolbar.setNavigationIcon(finalDrawable);
                    toolbarTitle.setTextColor(Color.WHITE);
                    toolbarTitle.setVisibility(View.GONE);
                    if (menuItem != null) {
                        MenuItemCompat.setIconTintList(menuItem, iconColorStateList);
                    }
                }
            }
        });
    }
}
