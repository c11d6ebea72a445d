/*
 * Supplies a menu item's action view as a text label inside a framed action button, blue normally
 * and light grey while pressed. The static helpers later reach the same label as the frame's first
 * child to update its text or color, so they depend on the view structure built here.
 */
package cn.branonex.baojia.utils;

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

import cn.branonex.baojia.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class ClTextMenuItemProvider extends ActionProvider {

    public ClTextMenuItemProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Without a MenuItem there is no title to show, so no view is built here.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        // The frame takes the theme's action button style and the label the action menu text
        // appearance, so it matches other toolbar items.
        FrameLayout actionView = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);

        AppCompatTextView titleView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setLayoutParams(params);
        titleView.setText(forItem.getTitle());

        // A 2dp base gives 8dp left and right and 2dp top and bottom.
        int padding = DensityUtils.dpToPx(2.0F);
        titleView.setPadding(padding * 4, padding, padding * 4, padding);
        titleView.setTextColor(createTextColorStateList());

        actionView.addView(titleView);

        return actionView;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true reports the default action as handled by this provider.
        return true;
    }

    private ColorStateList createTextColorStateList() {
        // The empty state set matches every state, so it sits last; ColorStateList takes the first
        // match, and the pressed color would never show if the order were swapped.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{0xFFDDDDDD, 0xFF17B0FF};
        return new ColorStateList(states, colors);
    }

    private Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(10.0F));
        drawable.setStroke(DensityUtils.dpToPx(1.0F), 0xFFFFFFFF);
        drawable.setColor(0x00000000);
        return drawable;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }

    public static void setTitle(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        // Does nothing when the item has no action view; call after changing the item's title to
        // copy it into the label.
        if (actionView != null && actionView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) actionView;
            TextView titleView = (TextView) viewGroup.getChildAt(0);
            if (titleView != null) {
                titleView.setText(item.getTitle());
            }
        }
    }

    public static void setTitleColor(MenuItem item, int colorRes) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) actionView;
            TextView titleView = (TextView) viewGroup.getChildAt(0);
            if (titleView != null) {
                // colorRes goes straight to setTextColor as a color value and replaces the pressed
                // and normal list.
                titleView.setTextColor(colorRes);
            }
        }
    }
}
