/*
 * Extends an image URL builder with helpers that read numbers from underscore-joined digit groups
 * ending in a dot. toJpegUrl reads width and height from the first digits_digits. group.
 * parseLeadingMillis takes the first of four groups as seconds.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionParser extends ImageUrlBuilder {


    /**
     * Passes a square ImageSize of size by size, together with 0, to the inherited buildSizedUrl.
     */
    public static String formatWithSize(Context context, String src, int size) {
        ImageSize imageSize = new ImageSize(size, size);
        return buildSizedUrl(imageSize, src, 0);
    }

    private static final Pattern shortVersionPattern = Pattern.compile("(\\d+_\\d+\\.)");
    private static final Pattern longVersionPattern = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");

    public static ImageSize toJpegUrl(String url) {
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = shortVersionPattern.matcher(url);
            if (matcher.find()) {
                // A match such as "640_480." splits into "640" and "480.", so the height is read
                // through Float, which accepts the trailing dot. The result is 640 by 480.
                final String[] result = matcher.group().split("_");
                try {
                    imageSize.width = Integer.valueOf(result[0]);
                    imageSize.height = (int) Float.valueOf(result[1]).floatValue();
                } catch (Exception ignore) {
                }
            }
        }
        return imageSize;
    }

    public static int parseLeadingMillis(String src) {
        int time = 0;
        if (!TextUtils.isEmpty(src)) {
            final String[] result = splitLongVersion(src);
            if (result != null && result.length > 0) {
                try {
                    // For "12_0_0_0." the first group, 12, becomes 12000; a failed parse leaves 0.
                    time = Integer.valueOf(result[0]) * 1000;
                } catch (Throwable ignore) {
                }
            }
        }
        return time;
    }

    /**
     * Gives null when src is empty or has no four-group match; otherwise the last piece keeps its
     * dot.
     */
    public static String[] splitLongVersion(String src) {
        if (!TextUtils.isEmpty(src)) {
            Matcher matcher = longVersionPattern.matcher(src);
            if (matcher.find()) {
                return matcher.group().split("_");
            }
        }
        return null;
    }


}
