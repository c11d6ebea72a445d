/*
 * Reads and caches the status bar height, and changes an activity's system UI flags, status bar
 * colour and a view's top padding. The activity methods return without changes below API 23 or
 * when the window is null. Padding is skipped below API 23.
 */
package com.dratetia.support.clutils.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class StatusBarUtils {
    /**
     * Zero means not read yet. Once non-zero it is kept for the rest of the process.
     */
    private static int statusBarHeight;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            // The 25 dp fallback applies when the platform dimension resolves to 0 px; at a
            // density factor of 3 it gives 75 px.
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            if (statusBarHeight == 0) {
                statusBarHeight = DensityUtils.dpToPx(25.0F);
            }
        }
        return statusBarHeight;
    }

    // 内容延伸到状态栏下；为 false 时额外启用浅色状态栏（深色图标）
    public static void setFullScreen(Activity activity, boolean full) {
        if (!isMarshmallowOrLater() || activity.getWindow() == null) return;
        // Replaces every existing visibility flag instead of merging, unlike the setters below,
        // which read the current flags first.
        int uiOptions = full ?
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE :
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void setTranslucentStatusBar(Activity activity, boolean translucent) {
        if (!isMarshmallowOrLater() || activity.getWindow() == null) return;
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (translucent) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Clearing removes only LAYOUT_FULLSCREEN; a LAYOUT_STABLE flag set earlier stays set.
            uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void setLightStatusBar(Activity activity, boolean isLight) {
        if (!isMarshmallowOrLater() || activity.getWindow() == null) return;
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        // isLight true clears the light-status-bar flag, which gives light icons; false sets it,
        // which gives dark icons.
        if (isLight) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (!isMarshmallowOrLater() || activity.getWindow() == null) return;
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setStatusBarColorAndStyle(Activity activity, int color, boolean isLight) {
        // Colour is set first, then the icon style, which reads back the flags already on the
        // decor view.
        setStatusBarColor(activity, color);
        setLightStatusBar(activity, isLight);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        if (!isMarshmallowOrLater()) return;
        // Adds the height to the current top padding, so calling this twice on the same view adds
        // it twice.
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
