package cn.branonex.baojia.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with a cancel and a confirm button. Title, message and button texts may carry simple
 * HTML (font colours); an empty title shows none, empty button texts read 取消 and 确定.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    private final AlertDialog dialog;

    public ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText,
                         final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(message == null ? "" : message))
                .setCancelable(false)
                .setNegativeButton(Html.fromHtml(TextUtils.isEmpty(cancelText) ? "取消" : cancelText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setPositiveButton(Html.fromHtml(TextUtils.isEmpty(confirmText) ? "确定" : confirmText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(Html.fromHtml(title));
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}
