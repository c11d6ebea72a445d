package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

/**
 * The app's name as the system shows it (the manifest's label).
 */
public class AppNameUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
