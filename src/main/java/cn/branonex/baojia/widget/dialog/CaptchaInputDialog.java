package cn.branonex.baojia.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for the verification code sent by SMS. Submitting an empty code does nothing; the dialog
 * stays open until the caller closes it (after the server takes the code) or the user cancels.
 */
public class CaptchaInputDialog {

    public interface OnCaptchaListener {
        void onCaptchaSubmit(View view, String text);

        void onCaptchaCancel(View view);
    }

    private final AlertDialog dialog;
    private final EditText input;
    private OnCaptchaListener listener;

    public CaptchaInputDialog(Context context) {
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入验证码");
        dialog = new AlertDialog.Builder(context)
                .setTitle("验证码")
                .setView(input)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", null)
                .create();
    }

    public void setOnCaptchaListener(OnCaptchaListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && listener != null) {
                    listener.onCaptchaSubmit(v, text);
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (listener != null) listener.onCaptchaCancel(v);
            }
        });
    }

    public void close() {
        dialog.dismiss();
    }
}
