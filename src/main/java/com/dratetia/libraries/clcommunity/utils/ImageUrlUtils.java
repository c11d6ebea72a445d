package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {
    /**
     * Index i-1 matches size code i (1–6) in getSizedUrl, so reordering the entries changes the
     * URLs produced.
     */
    public static String[] sizeSuffixes = {"_320_960_x.jpg", "_640_640.jpg", "_320_320.jpg", "_200_200.jpg", "_100_100.jpg", "_50_50.jpg"};
    private static final Pattern fourPartSizePattern = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");
    private static final Pattern twoPartSizePattern = Pattern.compile("(\\d+_\\d+\\.)");

    /**
     * Returns the four numbers of the first four-part match, or null. The last part keeps its
     * trailing ".", for example "1_2_3_4." gives ["1","2","3","4."].
     */
    public static String[] splitSizeParts(String str) {
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = fourPartSizePattern.matcher(str);
            if (matcher.find()) {
                return matcher.group().split("_");
            }
        }
        return null;
    }

    public static boolean isHttpUrl(String str) {
        return str.startsWith("http://") || str.startsWith("https://");
    }

    public static String getSizedUrl(int i, String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Any URL that does not start with "http" is returned unchanged; the "https" test is
        // covered by the "http" one.
        if (!str.startsWith("http") && !str.startsWith("https")) {
            return str;
        }
        if (!DomainChecker.isOwnDomainUrl(str)) {
            return str;
        }
        // A GIF is requested as a JPG so that the size suffix applies. Codes outside 1–6 return
        // the converted URL with no suffix.
        String jpgUrl = toJpgUrl(str);
        switch (i) {
            case 1:
                str2 = jpgUrl + sizeSuffixes[i - 1];
                break;
            case 2:
                str2 = jpgUrl + sizeSuffixes[i - 1];
                break;
            case 3:
                str2 = jpgUrl + sizeSuffixes[i - 1];
                break;
            case 4:
                str2 = jpgUrl + sizeSuffixes[i - 1];
                break;
            case 5:
                str2 = jpgUrl + sizeSuffixes[i - 1];
                break;
            case 6:
                str2 = jpgUrl + sizeSuffixes[i - 1];
                break;
            default:
                str2 = jpgUrl;
                break;
        }
        return str2;
    }

    private static String toJpgUrl(String str) {
        if (!GifChecker.isGif(str)) {
            return str;
        }
        // This replaces the last four characters, ".gif", with ".jpg".
        return str.substring(0, str.length() - 4) + ".jpg";
    }

    /**
     * A missing bound or source gives 0x0 instead of throwing.
     */
    public static ImageSize calcTargetSize(Context context, ImageSize imageSize, ImageSize imageSize2) {
        if (imageSize2 == null || imageSize == null) {
            return new ImageSize(0, 0);
        }
        return scaleSize(context, imageSize, imageSize2, 1);
    }

    // Fits the source size (imageSize2) into the bounds (imageSize), keeping the aspect ratio
    private static ImageSize scaleSize(Context context, ImageSize imageSize, ImageSize imageSize2, int i) {
        if (i == 0) {
            return imageSize;
        }
        // A zero height makes this ratio infinite or NaN, and that path is not guarded.
        float f = ((float) imageSize2.width) / ((float) imageSize2.height);
        // This caps the aspect ratio at 4:1 either way and changes the caller's imageSize2 in
        // place. Example: 100x1000 becomes 100x400.
        if (f < 0.25f) {
            imageSize2.height = imageSize2.width * 4;
        } else if (f > 4.0f) {
            imageSize2.width = imageSize2.height * 4;
        }
        ImageSize imageSize4 = new ImageSize();
        imageSize4.width = imageSize2.width;
        imageSize4.height = imageSize2.height;
        // The size is fitted to the width first and then to the height, so the result stays within
        // both bounds. Example: 800x400 in 400x100 becomes 400x200 and then 200x100.
        if (imageSize2.width > imageSize.width) {
            imageSize4.width = imageSize.width;
            imageSize4.height = (imageSize.width * imageSize2.height) / imageSize2.width;
        }
        if (imageSize4.height > imageSize.height) {
            imageSize4.height = imageSize.height;
            imageSize4.width = (imageSize.height * imageSize2.width) / imageSize2.height;
        }
        return imageSize4;
    }

    public static String getUrlForSize(ImageSize imageSize, String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String jpgUrl = toJpgUrl(str);
        // A non-zero mode picks from the "_wh" variants, and mode 0 picks square thumbnails. In
        // both, the first threshold that fits wins, so the order matters.
        if (i != 0) {
            if (imageSize.width <= 180 && imageSize.height <= 180) {
                return jpgUrl.concat("_180_180_wh.jpg");
            }
            // A size up to 225x360 maps to 360x360 before the narrower 225x900 check.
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
            // Sizes up to 250 reuse the 200x200 variant, and sizes up to 340 reuse 320x320.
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

    public static String getUrlForSquare(Context context, String str, int i) {
        return getUrlForSize(new ImageSize(i, i), str, 0);
    }

    public static ImageSize parseSize(String str) {
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = twoPartSizePattern.matcher(str);
            if (matcher.find()) {
                String[] split = matcher.group().split("_");
                try {
                    imageSize.width = Integer.parseInt(split[0]);
                    // The height goes through Float because the match keeps its trailing ".", for
                    // example "300_200." splits into "300" and "200.".
                    imageSize.height = (int) Float.valueOf(split[1]).floatValue();
                } catch (Exception unused) {
                    // an unparsable size leaves the remaining values at zero
                }
            }
        }
        return imageSize;
    }
}
