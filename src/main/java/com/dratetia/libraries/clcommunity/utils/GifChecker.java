/*
 * Treats a URL as GIF when it is non-empty and ends in ".gif", ignoring case.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.text.TextUtils;

public class GifChecker {
    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }
}
