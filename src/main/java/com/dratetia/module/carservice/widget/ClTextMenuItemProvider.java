/*
 * Supplies a toolbar action view that shows a menu item's title as tappable text instead of an
 * icon. onCreateActionView wraps a centered text view in a frame styled as an action button and
 * colors the text blue, or light grey while pressed. The static setTitle and setTitleColor helpers
 * later reach back into that frame's first child to change its text or color.
 */
package com.dratetia.module.carservice.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.module.carservice.R;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * <p>文字菜单项</p>
 */
public class ClTextMenuItemProvider extends ActionProvider {

    public ClTextMenuItemProvider(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null, so the view is only produced through the overload that receives the menu item.
     */
    @Nullable
    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        FrameLayout containerLayout = new FrameLayout(getContext(), null,
                R.attr.actionButtonStyle);

        AppCompatTextView textView = new AppCompatTextView(getContext(), null,
                R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(forItem.getTitle());

        // With p as 2 dp in pixels, the text gets 8 dp of horizontal and 2 dp of vertical padding.
        int p = DensityUtils.dpToPx(2);
        textView.setPadding(p * 4, p, p * 4, p);

        textView.setTextColor(createTextColorStateList());

        containerLayout.addView(textView);

        return containerLayout;
    }

    private ColorStateList createTextColorStateList() {
        // ColorStateList takes the first entry whose states match, and the empty state set matches
        // everything, so the pressed entry has to come first.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{} // default
        };
        int[] colors = new int[]{
                0xffdddddd, // pressed
                0xff17b0ff // default
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a transparent shape with 10 dp rounded corners and a 1 dp white outline.
     */
    private Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(10));
        drawable.setStroke(DensityUtils.dpToPx(1), 0xffffffff);
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    /**
     * Returning true reports the default action as handled by this provider.
     */
    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }

    /**
     * Does nothing when the item has no action view or it is not a ViewGroup; otherwise the first
     * child is cast to TextView, which matches the frame built by onCreateActionView.
     */
    public static void setTitle(MenuItem menuItem) {
        View actionView = MenuItemCompat.getActionView(menuItem);
        if (actionView != null && actionView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) actionView;
            TextView textView = (TextView) viewGroup.getChildAt(0);
            if (textView != null) {
                textView.setText(menuItem.getTitle());
            }
        }
    }


    public static void setTitleColor(MenuItem menuItem, int color) {
        View actionView = MenuItemCompat.getActionView(menuItem);
        if (actionView != null && actionView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) actionView;
            TextView textView = (TextView) viewGroup.getChildAt(0);
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }
}
