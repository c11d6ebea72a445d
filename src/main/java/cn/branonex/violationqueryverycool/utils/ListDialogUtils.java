/*
 * Builds and shows a plain list dialog, using the Holo light theme on API 11 (Honeycomb) and above
 * and the default builder theme below that.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public class ListDialogUtils {
    public static AlertDialog.Builder createDialogBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            return new AlertDialog.Builder(context);
        }
    }

    public static void showListDialog(Context context, String[] adapterItems, DialogInterface.OnClickListener click) {
        // A null context or item array shows nothing, and the click listener is never called.
        if (context == null || adapterItems == null) {
            return;
        }
        createDialogBuilder(context).setItems(adapterItems, click).show();
    }
}
