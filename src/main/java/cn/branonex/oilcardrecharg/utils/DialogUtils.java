package cn.branonex.oilcardrecharg.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class DialogUtils {

    public static Dialog showDialog(Context context, View contentView, int themeResId, int style, float width, int gravity) {
        Dialog dialog = new Dialog(context,themeResId);
        if (contentView != null) {
            dialog.setContentView(contentView);
        }
        dialog.getWindow().setGravity(gravity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (style != 0) {
            dialog.getWindow().setWindowAnimations(style);
        }

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = (int) (dm.widthPixels * width);
        dialog.show();
        return dialog;
    }
}
