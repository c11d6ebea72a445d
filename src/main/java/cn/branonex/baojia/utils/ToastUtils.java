/*
 * Shows a short centred toast. It falls back to the application context from BaojiaConfig when no
 * context is given, and does nothing if that is also null.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.branonex.baojia.BaojiaConfig;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            context = BaojiaConfig.getCourier().getAppContext();
        }
        if (context == null) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.show();
    }

}
