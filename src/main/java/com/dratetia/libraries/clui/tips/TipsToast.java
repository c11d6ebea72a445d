package com.dratetia.libraries.clui.tips;

import android.content.Context;

/** The toast tip under the name some screens use; shows it as Tips does. */
public final class TipsToast {

    private TipsToast() {
    }

    public static void show(Context context, String message) {
        Tips.show(context, message);
    }

    public static void showText(Context context, String message) {
        Tips.show(context, message);
    }
}
