/*
 * Builds the action view in code: a FrameLayout in the action-button style holding one centered
 * text view with the item's title, blue normally and light gray while pressed. The static helpers
 * reach that text view as child 0 of the action view to change its text or color later. They skip
 * items whose action view is missing or is not a ViewGroup.
 */
package cn.branonex.baojia.widget.toolbar;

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

/**
 * 文字icon
 *
 * @filename: ClTextMenuItemProvider
 */
public class ClTextMenuItemProvider extends ActionProvider {

    public ClTextMenuItemProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }


    @Override
    public View onCreateActionView(MenuItem forItem) {
        // The attribute is passed as defStyleAttr, so the frame takes the theme's action-button
        // style.
        FrameLayout rootView = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);
        // Styles the text view from the theme's actionMenuTextAppearance attribute.
        TextView textView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setText(forItem.getTitle());
        // Gives 2dp of vertical and 8dp of horizontal padding, which at density 3 is 6px and 24px.
        int paddingLarge = DensityUtils.dpToPx(2);
        int paddingSmall = paddingLarge * 4;
        textView.setPadding(paddingSmall, paddingLarge, paddingSmall, paddingLarge);
        // Set after construction, so it replaces any text color from the text appearance.
        textView.setTextColor(createTextColorStateList());

        rootView.addView(textView);
        return rootView;
    }

    /**
     * States are matched in order and the empty set matches any state, so pressed must come first;
     * colors pair with states by index: 0xffdddddd when pressed, 0xff17b0ff otherwise.
     */
    private ColorStateList createTextColorStateList() {
        int states[][] = new int[2][0];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        int pressColor = 0xffdddddd;
        int normalColor = 0xff17b0ff;
        return new ColorStateList(states, new int[]{pressColor, normalColor});
    }

    private Drawable createBackground() {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(DensityUtils.dpToPx(10));
        backgroundDrawable.setStroke(DensityUtils.dpToPx(1), 0xffffffff);
        backgroundDrawable.setColor(0x00000000);
        return backgroundDrawable;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }

    /**
     * Copies the item's current title into the text view, for use after the MenuItem's title
     * changes.
     */
    public static void setTitle(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView title = (TextView) ((ViewGroup) actionView).getChildAt(0);
            if (title != null) {
                title.setText(item.getTitle());
            }
        }
    }

    /**
     * A single color replaces the pressed/normal state list for all states.
     */
    public static void setTitleColor(MenuItem item, int colorValue) {
        View actionView = MenuItemCompat.getActionView(item);
        if (actionView != null && actionView instanceof ViewGroup) {
            TextView title = (TextView) ((ViewGroup) actionView).getChildAt(0);
            if (title != null) {
                title.setTextColor(colorValue);
            }
        }
    }

    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

}
