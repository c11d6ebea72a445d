/*
 * Picks thumbnail variants of image URLs by appending a size suffix chosen from target dimensions,
 * turning .gif addresses into .jpg first. It also reads a width and height back out of a URL.
 */
package com.branonex.libries.topic.util;

import android.content.Context;
import android.text.TextUtils;

import android.graphics.Point;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrls {
    public static String thumbSuffixes[] = new String[]{"_320_960_x.jpg",
            "_640_640.jpg", "_320_320.jpg", "_200_200.jpg", "_100_100.jpg",
            "_50_50.jpg"};

    public static String[] avatarSuffixes = new String[]{"_50_50.jpg", "_70_70.jpg", "_100_100.jpg", "_140_140.jpg", "_200_200.jpg", "_320_320.jpg"};

    private static final Pattern sizePattern = Pattern.compile("(\\d+_\\d+\\.)");
    private static final Pattern suffixPattern = Pattern.compile("(_\\d+\\.)");
    private static final Pattern fourPartSizePattern = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");

    /**
     * Appends the size suffix that fits the given dimensions; type 0 picks square sizes.
     */
    public static String appendSizeSuffix(Point point, String src, int type) {

        // Empty or null input returns an empty string before point is read.
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        String result = stripToJpg(src);
        // Type 0 takes the first square bucket that both sides fit: 120x90 fails the 100 check and
        // gets _140_140.jpg. Targets up to 250 still get _200_200.jpg, and anything over 640 on
        // either side gets no suffix.
        if (type == 0) {
            if (point.x <= 50 && point.y <= 50) {
                result += "_50_50.jpg";
            } else if (point.x <= 70 && point.y <= 70) {
                result += "_70_70.jpg";
            } else if (point.x <= 80 && point.y <= 80) {
                result += "_80_80.jpg";
            } else if (point.x <= 100 && point.y <= 100) {
                result += "_100_100.jpg";
            } else if (point.x <= 140 && point.y <= 140) {
                result += "_140_140.jpg";
            } else if (point.x <= 160 && point.y <= 160) {
                result += "_160_160.jpg";
            } else if (point.x <= 250 && point.y <= 250) {
                result += "_200_200.jpg";
            } else if (point.x <= 340 && point.y <= 340) {
                result += "_320_320.jpg";
            } else if (point.x <= 640 && point.y <= 640) {
                result += "_640_640.jpg";
            }
        } else {
            // Other types test _wh buckets in order: 200x800 fails 180x180 and 225x360, then
            // matches _225_900_wh.jpg. Because 225x360 is tested first, the 360x360 branch only
            // catches widths 226 to 360. Beyond 450x1800 nothing is appended.
            if (point.x <= 180 && point.y <= 180) {
                result += "_180_180_wh.jpg";
            } else if (point.x <= 225 && point.y <= 360) {
                result += "_360_360_wh.jpg";
            } else if (point.x <= 225 && point.y <= 900) {
                result += "_225_900_wh.jpg";
            } else if (point.x <= 360 && point.y <= 360) {
                result += "_360_360_wh.jpg";
            } else if (point.x <= 450 && point.y <= 1800) {
                result += "_450_1800_wh.jpg";
            }
        }

        return result;
    }

    /**
     * Requests a square target of the given size through the type 0 buckets.
     */
    public static String getSizedUrl(Context context, String url, int target) {
        String args = url;
        Point avatar = new Point(target, target);
        return appendSizeSuffix(avatar, args, 0);
    }

    private static String stripToJpg(String src) {
        if (isGifUrl(src)) {
            // Drops the last four characters, the .gif extension in any letter case, so photo.GIF
            // becomes photo.jpg.
            String subStr = src.substring(0, src.length() - 4);
            return subStr + ".jpg";
        }
        return src;
    }

    public static boolean isGifUrl(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }

        return src.toLowerCase().endsWith(".gif");
    }

    /**
     * <b>Description</b>:
     * 根据url获取图片尺寸
     */
    public static Point parseSize(String url) {
        Point result = new Point();
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        // find() takes the earliest match of digits, underscore, digits and a dot, so
        // img_640_480.jpg yields "640_480." and a_1_2_3_4.jpg yields "3_4.".
        Matcher matcher = sizePattern.matcher(url);
        if (matcher.find()) {
            String[] sizes = matcher.group().split("_");
            try {
                result.x = Integer.valueOf(sizes[0]);
                // The second part keeps the trailing dot, such as "480.", which Float.valueOf
                // accepts. A parse failure leaves that field and any later field at 0.
                result.y = Float.valueOf(sizes[1]).intValue();
            } catch (Exception e) {

            }
        }

        return result;
    }
}
