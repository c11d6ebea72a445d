package com.dratetia.libraries.clui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.util.StatusBarUtils;

/**
 * The app's title bar: an AppCompat toolbar ({@link #toolbar}) with a centred title, custom views
 * and its menu, over a one-pixel divider. The theme's clToolbarStyle (else clui_ToolbarDefault) gives
 * the navigation icon and the title's text appearance (styleable ClToolbar).
 */
public class ClToolbar extends LinearLayout {

    protected Toolbar toolbar;
    private final TextView titleView;
    private final View divider;

    public ClToolbar(Context context) {
        this(context, null);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.clToolbarStyle);
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        toolbar = new Toolbar(context);
        toolbar.setContentInsetStartWithNavigation(0);
        // A white that stays clear over the bar's own background until a page fades it in
        // (clcommunity's ToolbarScrollHelper copies it and raises its alpha as the list scrolls).
        ColorDrawable background = new ColorDrawable(Color.WHITE);
        background.setAlpha(0);
        toolbar.setBackground(background);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarSize(context)));

        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.clui_text_primary));
        toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.clui_divider));
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClToolbar, defStyleAttr, R.style.clui_ToolbarDefault);
        int titleAppearance = a.getResourceId(R.styleable.ClToolbar_clToolBarTitleTextAppearance, 0);
        if (titleAppearance != 0) {
            TextViewCompat.setTextAppearance(titleView, titleAppearance);
        }
        Drawable navigationIcon = a.getDrawable(R.styleable.ClToolbar_clToolBarNavigationIcon);
        if (navigationIcon != null) {
            toolbar.setNavigationIcon(navigationIcon);
        }
        a.recycle();
    }

    /**
     * A view that a page adds with a frame's layout params (its own bar item or a head over the title) stands in the
     * bar at its gravity and margins, not under the divider.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (toolbar != null && params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) params;
            Toolbar.LayoutParams bar = new Toolbar.LayoutParams(frame.width, frame.height,
                    frame.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.CENTER : frame.gravity);
            bar.setMargins(frame.leftMargin, frame.topMargin, frame.rightMargin, frame.bottomMargin);
            toolbar.addView(child, bar);
            return;
        }
        super.addView(child, index, params);
    }

    private static int actionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }

    /** Replaces the menu with the given menu resource. */
    public void setMenu(int menuRes) {
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
    }

    /** Adds a menu item that always shows in the bar. */
    public MenuItem addMenuItem(int groupId, int itemId, int order, CharSequence title) {
        MenuItem item = getMenu().add(groupId, itemId, order, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    /** Shows or hides the menu item of that id, wherever it stands in the menu or a sub-menu. */
    public void setItemVisible(int itemId, boolean visible) {
        MenuItem item = getMenu().findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setMenuVisible(int itemId, boolean visible) {
        setItemVisible(itemId, visible);
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public Drawable getNavigationIcon() {
        return toolbar.getNavigationIcon();
    }

    /** The title shows centred in the bar. */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleMaxLine(int lines) {
        titleView.setMaxLines(lines);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setMiddleTitle(CharSequence title) {
        setTitle(title);
    }

    public void setMiddleTitleTextColor(int color) {
        setTitleTextColor(color);
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setToolBarBackground(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /** Adds a view to the bar at the given gravity (START, CENTER, END ...). */
    public void addCustomView(View view, int gravity) {
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void addCenterView(View view, int gravity) {
        addCustomView(view, gravity);
    }

    public void addViewWithGravity(View view, int gravity) {
        addCustomView(view, gravity);
    }

    public void addRightView(View view, int gravity) {
        addCustomView(view, gravity);
    }

    public void addMenuView(View view, int gravity) {
        addCustomView(view, gravity);
    }

    /** A tab bar in place of the title, centred. */
    public void setTabView(View tabView) {
        titleView.setVisibility(GONE);
        addCustomView(tabView, Gravity.CENTER);
    }

    /** Sets the bar's width and height in pixels; a value of 0 or less keeps that dimension. */
    public void resizeToolbar(int width, int height) {
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
            toolbar.setMinimumHeight(height);
        }
        toolbar.setLayoutParams(params);
    }

    /**
     * Where the activity lays its content out under the status bar (StatusBarUtils.setFullScreen,
     * setTranslucentStatusBar), pads the toolbar's top by the status bar's height, once.
     */
    public static void fitStatusBar(Context context, ClToolbar toolbar) {
        Activity activity = findActivity(context);
        if (toolbar == null || activity == null || activity.getWindow() == null) {
            return;
        }
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        if ((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0 || toolbar.getTag(R.id.clui_toolbar_fitted) != null) {
            return;
        }
        toolbar.setTag(R.id.clui_toolbar_fitted, Boolean.TRUE);
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + StatusBarUtils.getStatusBarHeight(context),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    public static void adjustForStatusBar(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void attach(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void bindActivity(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void bindToolbar(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void init(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void initStatusBar(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void initStyle(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void initToolbar(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void setup(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    public static void setupToolbar(Context context, ClToolbar toolbar) {
        fitStatusBar(context, toolbar);
    }

    /**
     * Gives the toolbar the theme's navigation icon (clToolbarStyle) and makes it close the
     * activity.
     */
    public static void setupDefaultNavigation(Context context, ClToolbar toolbar) {
        if (context == null || toolbar == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ClToolbar, R.attr.clToolbarStyle, R.style.clui_ToolbarDefault);
        Drawable icon = a.getDrawable(R.styleable.ClToolbar_clToolBarNavigationIcon);
        a.recycle();
        toolbar.setNavigationIcon(icon);
        Activity activity = findActivity(context);
        if (activity != null) {
            toolbar.setNavigationOnClickListener(v -> activity.finish());
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
