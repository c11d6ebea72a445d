/*
 * Thin wrappers over the AndroidX permission check and request calls that log and refuse an empty
 * permission list.
 */
package com.dratetia.module.feedback.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dratetia.support.clutils.util.AdLog;

public class PermissionUtils {

    /**
     * True only if every listed permission is granted; it stops and logs at the first one that is
     * not, and an empty list counts as false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions.length <= 0) {
            AdLog.e("WTF! no permission?");
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                AdLog.w("no permission: " + permission);
                return false;
            }
        }
        return true;
    }

    /**
     * The code is handed back to the activity's permission result callback; an empty list is
     * logged and nothing is requested.
     */
    public static void requestPermissions(Activity activity, int code, String... permissions) {
        if (permissions.length <= 0) {
            AdLog.e("WTF! no permission?");
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

}
