/*
 * Action provider that shows a menu item as a centered text label inside a frame styled as an
 * action button, with a text color that changes while pressed. Views come from the MenuItem
 * overload, which copies the item's title into the label. The static setTitle and setTitleColor
 * later reach that label as the frame's first child, so they depend on the layout built there.
 */
package cn.branonex.oilcardrecharg.ui.widget;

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

import cn.branonex.oilcardrecharg.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class CLOCTextMenuItemProvider extends ActionProvider {

    public CLOCTextMenuItemProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Returning null leaves view creation to the MenuItem overload below.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        // The theme's action button style gives the frame its touch feedback and sizing; the label
        // takes the action menu text appearance.
        FrameLayout frameLayout = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);
        AppCompatTextView textView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(forItem.getTitle());
        // dp is 2dp in pixels; shifting left by 2 multiplies it by four, giving 8dp left and right
        // and 2dp top and bottom.
        int dp = DensityUtils.dpToPx(2f);
        textView.setPadding(dp << 2, dp, dp << 2, dp);
        textView.setTextColor(createTextColorStateList());
        frameLayout.addView(textView);
        return frameLayout;
    }

    /**
     * A pressed view matches the first state set and gets the first color; the empty set matches
     * every other state. ColorStateList uses the first matching set, so the empty set must come
     * last.
     */
    private ColorStateList createTextColorStateList() {
        int states[][] = new int[2][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { };

        int colors[] = new int[] {
                0xffdddddd,
                0xff17b0ff
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a transparent fill with a 1dp white outline and 10dp corner radius.
     */
    private Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(10f));
        drawable.setStroke(DensityUtils.dpToPx(1f), 0xffffffff);
        drawable.setColor(0);
        return drawable;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }

    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

    /**
     * Expects the view built by onCreateActionView, whose first child is the label; a null or
     * non-group action view is ignored.
     */
    public static void setTitle(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView textView = (TextView) ((ViewGroup) actionView).getChildAt(0);
            if (textView != null) {
                textView.setText(item.getTitle());
            }
        }
    }

    /**
     * Same lookup as setTitle; the color replaces the pressed-state list for good.
     */
    public static void setTitleColor(MenuItem item, int color) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView textView = (TextView) ((ViewGroup) actionView).getChildAt(0);
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }
}
