/*
 * Image helpers for the operation dialog. parseImageSize reads dimensions from a "width_height."
 * URL fragment. isContextValid rejects null contexts and destroyed activities, and isGif tests a
 * URL's suffix.
 */
package com.dratetia.support.cloperationview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ImageUtils {

    /**
     * Matches the first fragment such as "640_360." in the URL.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    /**
     * 从 url 中形如 宽_高. 的片段解析图片尺寸
     */
    public static ImageSize parseImageSize(String gif) {
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(gif)) {
            Matcher matcher = SIZE_PATTERN.matcher(gif);
            if (matcher.find()) {
                String[] strings = matcher.group().split("_");
                try {
                    imageSize.width = Integer.valueOf(strings[0]);
                    // Height goes through Float because the split leaves the dot on it. For
                    // "640_360.", Integer.valueOf("360.") would throw, while Float gives 360. A
                    // failed parse leaves the remaining field at 0.
                    imageSize.height = Float.valueOf(strings[1]).intValue();
                } catch (Exception e) {
                }
            }
        }
        return imageSize;
    }

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }

        // Off the main thread, or for an Application context, the context is accepted without
        // further checks.
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity || context instanceof Activity) {
                Activity activity = (Activity) context;
                // Only a destroyed activity is rejected, and the destroyed check runs only on API
                // 17 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return false;
                }
            } else if (context instanceof ContextWrapper) {
                // Wrappers are unwrapped recursively until an Activity or a non-wrapper context is
                // reached.
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                return isContextValid(baseContext);
            }
        }

        return true;
    }


    public static boolean isGif(String url) {
        // The check ignores case, but anything after ".gif", such as a query string, makes it
        // return false.
        return url != null && url.toLowerCase().endsWith(".gif");
    }
}
