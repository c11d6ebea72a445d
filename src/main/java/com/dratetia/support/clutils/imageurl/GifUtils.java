/*
 * Case-insensitive check for a ".gif" ending; null or empty names count as non-GIF.
 */
package com.dratetia.support.clutils.imageurl;

import android.text.TextUtils;

public class GifUtils {
    public static boolean isGifFile(String filename) {
        return !TextUtils.isEmpty(filename) && filename.toLowerCase().endsWith(".gif");
    }
}
