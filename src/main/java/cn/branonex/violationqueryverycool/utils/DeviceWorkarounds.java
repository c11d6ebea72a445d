/*
 * Device-specific workarounds gated by manufacturer and SDK level. The reflective ones reach
 * hidden platform classes and swallow every failure, so on devices or versions where those classes
 * differ they silently do nothing.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.os.Build;

import com.dratetia.support.clutils.util.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DeviceWorkarounds {
    public static boolean isOppoLegacy() {
        // True only on OPPO devices at API 22 or lower.
        return DeviceUtils.isManufacturer("OPPO") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static void fixSamsungClipboard(Context context) {
        // Runs only on Samsung at API 19 to 21. It calls the hidden static
        // ClipboardUIManager.getInstance with the given context, and any lookup or call failure is
        // ignored.
        if (DeviceUtils.isManufacturer("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?> classClipboardUIManager = Class.forName("android.sec.clipboard.ClipboardUIManager");
                Method getInstance = classClipboardUIManager.getDeclaredMethod("getInstance", Context.class);
                getInstance.invoke(null, context);
            } catch (Exception ignored) {
            }
        }
    }

    public static void stopOppoFinalizerWatchdog() {
        // Runs only on OPPO at API 21 to 23. It reads the static INSTANCE of the runtime's
        // finalizer watchdog daemon by reflection and then shuts the daemon down.
        if (DeviceUtils.isManufacturer("OPPO") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Field instanceField = cls.getDeclaredField("INSTANCE");
                instanceField.setAccessible(true);
                Object instance = instanceField.get(null);

                try {
                    // The first attempt clears the superclass's thread field. If that throws, the
                    // superclass stop() is invoked instead, and a failure there is absorbed by the
                    // outer catch.
                    Field threadField = cls.getSuperclass().getDeclaredField("thread");
                    threadField.setAccessible(true);
                    threadField.set(instance, null);
                } catch (Throwable e) {
                    // Fall back to stop() when the thread field cannot be cleared
                    Method stopMethod = cls.getSuperclass().getDeclaredMethod("stop");
                    stopMethod.setAccessible(true);
                    stopMethod.invoke(instance);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
