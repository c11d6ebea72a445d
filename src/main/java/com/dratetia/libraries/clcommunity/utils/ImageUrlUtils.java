/*
 * Builds URLs for sized variants of remote images. A .gif URL first becomes .jpg, and a size
 * suffix is then appended after the extension, taken from a code table or from buckets chosen by a
 * target size. calcTargetSize fits a source size into bounds, and parseSize and splitSizeParts
 * read numbers embedded in a URL.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {
    /**
     * getSizedUrl indexes this table as sizeCode - 1, so codes 1 to 6 map to these entries in
     * order.
     */
    public static String[] sizeSuffixes = {"_320_960_x.jpg", "_640_640.jpg", "_320_320.jpg", "_200_200.jpg", "_100_100.jpg", "_50_50.jpg"};
    private static final Pattern fourPartSizePattern = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");
    private static final Pattern twoPartSizePattern = Pattern.compile("(\\d+_\\d+\\.)");

    /**
     * Returns the first four-number match split on "_", so the last part keeps its dot:
     * "p_1_2_3_4.jpg" gives ["1", "2", "3", "4."]. Empty input or no match returns null.
     */
    public static String[] splitSizeParts(String url) {
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = fourPartSizePattern.matcher(url);
            if (matcher.find()) {
                return matcher.group().split("_");
            }
        }
        return null;
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Empty input returns null. The url comes back unchanged when it does not start with "http" or
     * DomainChecker.isOwnDomainUrl rejects it. Otherwise sizeCode 3 turns "x.gif" into
     * "x.jpg_320_320.jpg", and codes outside 1 to 6 keep the .jpg form with no suffix.
     */
    public static String getSizedUrl(int sizeCode, String url) {
        String sizedUrl;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return url;
        }
        if (!DomainChecker.isOwnDomainUrl(url)) {
            return url;
        }
        String jpgUrl = toJpgUrl(url);
        switch (sizeCode) {
            case 1:
                sizedUrl = jpgUrl + sizeSuffixes[sizeCode - 1];
                break;
            case 2:
                sizedUrl = jpgUrl + sizeSuffixes[sizeCode - 1];
                break;
            case 3:
                sizedUrl = jpgUrl + sizeSuffixes[sizeCode - 1];
                break;
            case 4:
                sizedUrl = jpgUrl + sizeSuffixes[sizeCode - 1];
                break;
            case 5:
                sizedUrl = jpgUrl + sizeSuffixes[sizeCode - 1];
                break;
            case 6:
                sizedUrl = jpgUrl + sizeSuffixes[sizeCode - 1];
                break;
            default:
                sizedUrl = jpgUrl;
                break;
        }
        return sizedUrl;
    }

    private static String toJpgUrl(String url) {
        if (!GifChecker.isGif(url)) {
            return url;
        }
        // Drops the four-character ".gif" ending whatever its case, so "a/B.GIF" becomes
        // "a/B.jpg".
        return url.substring(0, url.length() - 4) + ".jpg";
    }

    public static ImageSize calcTargetSize(Context context, ImageSize bounds, ImageSize source) {
        if (source == null || bounds == null) {
            return new ImageSize(0, 0);
        }
        return scaleSize(context, bounds, source, 1);
    }

    // Fits the source size into the bounds, keeping the aspect ratio
    private static ImageSize scaleSize(Context context, ImageSize bounds, ImageSize source, int mode) {
        // Mode 0 returns the bounds object itself.
        if (mode == 0) {
            return bounds;
        }
        float ratio = ((float) source.width) / ((float) source.height);
        // This caps the aspect ratio at 4:1 either way and changes the caller's source in
        // place. Example: 100x1000 becomes 100x400.
        if (ratio < 0.25f) {
            source.height = source.width * 4;
        } else if (ratio > 4.0f) {
            source.width = source.height * 4;
        }
        ImageSize fitted = new ImageSize();
        fitted.width = source.width;
        fitted.height = source.height;
        // Width is fitted first and then height, so source 600x400 in bounds 300x300 gives
        // 300x200. A zero width or height is reduced to 0x0 by the clamp above, so neither
        // division runs.
        if (source.width > bounds.width) {
            fitted.width = bounds.width;
            fitted.height = (bounds.width * source.height) / source.width;
        }
        if (fitted.height > bounds.height) {
            fitted.height = bounds.height;
            fitted.width = (bounds.height * source.width) / source.height;
        }
        return fitted;
    }

    /**
     * imageSize must be non-null when url is non-empty. Buckets are tried top to bottom and the
     * first fit wins. With a non-zero mode, 200x300 passes the second test and gets
     * "_360_360_wh.jpg". With mode 0, 200x240 falls in the 250 bucket and gets "_200_200.jpg". A
     * size above every bucket returns the .jpg URL with no suffix.
     */
    public static String getUrlForSize(ImageSize imageSize, String url, int mode) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String jpgUrl = toJpgUrl(url);
        if (mode != 0) {
            if (imageSize.width <= 180 && imageSize.height <= 180) {
                return jpgUrl.concat("_180_180_wh.jpg");
            }
            if (imageSize.width <= 225 && imageSize.height <= 360) {
                return jpgUrl.concat("_360_360_wh.jpg");
            }
            if (imageSize.width <= 225 && imageSize.height <= 900) {
                return jpgUrl.concat("_225_900_wh.jpg");
            }
            if (imageSize.width <= 360 && imageSize.height <= 360) {
                return jpgUrl.concat("_360_360_wh.jpg");
            }
            if (imageSize.width <= 450 && imageSize.height <= 1800) {
                return jpgUrl.concat("_450_1800_wh.jpg");
            }
            return jpgUrl;
        } else if (imageSize.width <= 50 && imageSize.height <= 50) {
            return jpgUrl.concat("_50_50.jpg");
        } else {
            if (imageSize.width <= 70 && imageSize.height <= 70) {
                return jpgUrl.concat("_70_70.jpg");
            }
            if (imageSize.width <= 80 && imageSize.height <= 80) {
                return jpgUrl.concat("_80_80.jpg");
            }
            if (imageSize.width <= 100 && imageSize.height <= 100) {
                return jpgUrl.concat("_100_100.jpg");
            }
            if (imageSize.width <= 140 && imageSize.height <= 140) {
                return jpgUrl.concat("_140_140.jpg");
            }
            if (imageSize.width <= 160 && imageSize.height <= 160) {
                return jpgUrl.concat("_160_160.jpg");
            }
            if (imageSize.width <= 250 && imageSize.height <= 250) {
                return jpgUrl.concat("_200_200.jpg");
            }
            if (imageSize.width <= 340 && imageSize.height <= 340) {
                return jpgUrl.concat("_320_320.jpg");
            }
            if (imageSize.width <= 640 && imageSize.height <= 640) {
                return jpgUrl.concat("_640_640.jpg");
            }
            return jpgUrl;
        }
    }

    /**
     * Uses the mode 0 buckets for a square of side by side; side 120 gives "_140_140.jpg".
     */
    public static String getUrlForSquare(Context context, String url, int side) {
        return getUrlForSize(new ImageSize(side, side), url, 0);
    }

    /**
     * Reads the first number pair followed by a dot, so "img_640_480.jpg" gives 640x480. The
     * second part is "480.", which Float.valueOf accepts and Integer.parseInt would not. Empty or
     * non-matching input returns 0x0.
     */
    public static ImageSize parseSize(String url) {
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = twoPartSizePattern.matcher(url);
            if (matcher.find()) {
                String[] split = matcher.group().split("_");
                try {
                    imageSize.width = Integer.parseInt(split[0]);
                    imageSize.height = (int) Float.valueOf(split[1]).floatValue();
                } catch (Exception unused) {
                    // an unparsable size leaves the remaining values at zero
                }
            }
        }
        return imageSize;
    }
}
