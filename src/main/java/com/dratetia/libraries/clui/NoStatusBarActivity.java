/*
 * A base activity. If a subclass returns true from translucentStatusBar, content is laid out under
 * the status bar. On Android M and later it also tries to turn on MIUI dark status-bar text
 * through reflection, for every subclass. On destroy it calls PageLifecycleHelper.cancelFor with
 * itself.
 */
package com.dratetia.libraries.clui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import cn.branonex.baojia.utils.PageLifecycleHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NoStatusBarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (translucentStatusBar()) {
            // The first child of the decor view is the content root; it is null-checked in case
            // the decor has no child yet.
            View rootView = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
            if (rootView != null) {
                // With fitsSystemWindows set, the root pads itself by the system-bar insets, so
                // content is not hidden by the status bar.
                ViewCompat.setFitsSystemWindows(rootView, true);
            }
            // 让内容延伸到状态栏下方
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The KitKat path has no layout-fullscreen handling of its own, so it first sets
                // the translucent-status window flag.
                setTranslucentStatus(true);
                getWindow().getDecorView()
                           .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                         | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                         | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView()
                           .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Runs whatever translucentStatusBar returns, and the boolean result is ignored; on other
        // ROMs the reflection fails and nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMIUIStatusBarLightMode(getWindow(), true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageLifecycleHelper.cancelFor(this);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes. The change only
     * takes effect once setAttributes writes it back.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // 为了适配6.0的MIUI改变状态栏字体颜色
    protected boolean setMIUIStatusBarLightMode(Window window, boolean darkmode) {

        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Only MIUI has this class; elsewhere ClassNotFoundException is caught below and
                // the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object argument to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // Passing the flag in both arguments turns it on; passing 0 first with the
                    // flag second clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // A null window is reported as failure.
        return false;
    }

    /**
     * 页面是否使用沉浸式状态栏，默认不是
     */
    protected boolean translucentStatusBar() {
        // Subclasses override this to return true to get the translucent layout.
        return false;
    }
}
