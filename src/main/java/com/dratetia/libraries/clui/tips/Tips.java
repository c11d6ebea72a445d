package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages shown as a toast, from any thread. An empty message or a null context shows
 * nothing. Callers name the plain tip several ways (showToast, showTip, showMessage, showError,
 * showWarning, showFailure, showErrorToast, explain, tipLoadText): all show it the same way.
 */
public final class Tips {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Tips() {
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(() -> {
            Toast toast = Toast.makeText(app, message, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    /**
     * Shows the message in the given layout, in its text view textId, centred on the screen.
     */
    public static void show(Context context, String message, int layoutId, int textId) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(() -> {
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            TextView text = view.findViewById(textId);
            if (text != null) {
                text.setText(message);
            }
            Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showTip(Context context, String message) {
        show(context, message);
    }

    public static void showTip(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }

    public static void showError(Context context, String message) {
        show(context, message);
    }

    public static void showErrorToast(Context context, String message) {
        show(context, message);
    }

    public static void showFailure(Context context, String message) {
        show(context, message);
    }

    public static void showWarning(Context context, String message) {
        show(context, message);
    }

    public static void explain(Context context, String message) {
        show(context, message);
    }

    public static void tipLoadText(Context context, String message) {
        show(context, message);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
