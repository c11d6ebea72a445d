/*
 * Supplies a custom action view for a menu item: a frame using the action-button style that holds
 * one centered text view showing the item's title. The text uses a pressed/normal color list. The
 * static helpers later find that text view as the frame's first child to change its title or
 * color, so they rely on the layout built in onCreateActionView(MenuItem).
 */
package com.branonex.libries.send.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;

public class ClTextMenuItemProvider extends ActionProvider {
    public ClTextMenuItemProvider(Context context) {
        super(context);
    }

    /**
     * Returns null; the per-item overload below is the one that builds the view.
     */
    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true reports the default action as already handled.
        return true;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        FrameLayout frameLayout = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);



        AppCompatTextView textView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(forItem.getTitle());

        // Vertical padding is 2dp and horizontal padding is four times that, 8dp, both converted
        // to pixels.
        int padding = DensityUtils.dpToPx(2.0F);
        textView.setPadding(padding * 4, padding, padding * 4, padding);


        textView.setTextColor(createTextColorStateList());

        frameLayout.addView(textView);



        return frameLayout;
    }

    /**
     * The pressed state is listed first because a ColorStateList uses the first matching state
     * set; the empty set matches every state and acts as the default.
     */
    private ColorStateList createTextColorStateList() {
        // Create a ColorStateList to handle pressed states
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        0xFFDDDDDD, // Pressed color
                        0xFF17B0FF  // Normal color
                }
        );
    }

    private Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(10.0F));
        drawable.setStroke(DensityUtils.dpToPx(1.0F), 0xffffffff);
        drawable.setColor(0);
        return drawable;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);

    }

    public static void setTitle(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        // Returns quietly when the item has no action view or the view isn't a ViewGroup, for
        // example before the provider has created one.
        if(actionView == null || !(actionView instanceof ViewGroup)) {
            return;
        }
        // Assumes the first child is the text view added in onCreateActionView; a child of another
        // type would throw a ClassCastException.
        TextView cl_menu_item_text = (TextView) ((ViewGroup) actionView).getChildAt(0);
        if(cl_menu_item_text != null) {
            cl_menu_item_text.setText(item.getTitle());
        }
    }

    public static void setTitleColor(MenuItem item, int color) {
        View actionView = MenuItemCompat.getActionView(item);
        if(actionView == null || !(actionView instanceof ViewGroup)) {
            return;
        }
        // Same lookup as setTitle; the ARGB int applies to every state and replaces the
        // pressed/normal color list.
        TextView cl_menu_item_text = (TextView) ((ViewGroup) actionView).getChildAt(0);
        if(cl_menu_item_text != null) {
            cl_menu_item_text.setTextColor(color);
        }
    }
}
