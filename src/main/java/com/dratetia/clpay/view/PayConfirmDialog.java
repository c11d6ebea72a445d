package com.dratetia.clpay.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.dratetia.clpay.order.PayOrder;
import com.dratetia.clpay.sdk.PayResultNotifier;
import com.dratetia.clpay.sdk.PayType;

/**
 * Asks before paying by instalments (Fenqile): confirming opens the instalment page from the pay
 * info, declining tells the listener the payment was cancelled.
 */
public class PayConfirmDialog {

    private final AlertDialog dialog;

    public PayConfirmDialog(final Activity activity, final String payInfo, final PayResultNotifier notifier, PayOrder order) {
        String amount = order == null ? null : order.getRetIdx();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("分期付款")
                .setMessage(TextUtils.isEmpty(amount) ? "确认使用分期乐付款？" : "确认使用分期乐付款 " + amount + " 元？")
                .setPositiveButton("确认", (d, which) -> activity.startActivity(
                        new Intent(activity, ClPayYwtWebViewActivity.class).putExtra("payinfo_key", payInfo)))
                .setNegativeButton("取消", (d, which) -> notifier.notifyCancel(PayType.FENQILE))
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
