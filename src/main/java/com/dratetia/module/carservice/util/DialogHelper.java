/*
 * Builds, shows and returns a dialog whose width is a fraction of the display width, with an
 * optional content view and window animation. The dialog closes on back press or on a touch
 * outside it.
 */
package com.dratetia.module.carservice.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 对话框
 */
public class DialogHelper {

    public static Dialog showDialog(Context context, View view, int style, int animations, float widthRatio, int gravityLocation) {

        Dialog dialog = new Dialog(context, style);
        if (view != null) {
            dialog.setContentView(view);
        }

        dialog.getWindow().setGravity(gravityLocation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        DisplayMetrics d = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(d);

        // A value of 0 keeps the dialog style's own window animations.
        if (animations != 0) {
            dialog.getWindow().setWindowAnimations(animations);
        }

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is the display width times widthRatio, truncated to an int. For example, 1080
        // pixels at 0.8 gives 864.
        params.width = (int) (d.widthPixels * widthRatio);

        dialog.show();
        return dialog;
    }
}
