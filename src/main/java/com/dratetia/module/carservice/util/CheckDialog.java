package com.dratetia.module.carservice.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * The notice shown before or after an order is placed: a message to close, or lines to confirm.
 */
public class CheckDialog {
    private final Context context;

    public CheckDialog(Context context) {
        this.context = context;
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("知道了", null).show();
    }

    /** Shows the lines; confirming runs onConfirm. */
    public void showList(List<String> lines, Runnable onConfirm) {
        new AlertDialog.Builder(context)
                .setMessage(TextUtils.join("\n", lines))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> onConfirm.run())
                .show();
    }
}
