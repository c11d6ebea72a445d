/*
 * Builds sized image URLs by appending fixed suffixes to a base URL. Thumbnail and level URLs take
 * a suffix from the two tables below, chosen by width bucket or by numeric level, and leave URLs
 * off the app's own domains or not starting with "http" unchanged. Sized URLs take the first
 * square or "_wh" box that holds the target size, with no domain check. computeTargetSize fits a
 * size into a 180dp square beforehand. The sized and level builders rename a trailing ".gif" to
 * ".jpg" before appending a suffix.
 */
package com.dratetia.support.clutils.imageurl;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.prefs.DratetiaDomains;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Desc: 图片后缀，用于不同的尺寸的图片
 */
public class ImageUrlBuilder {

    /**
     * Indexed by bucketIndex, so entry i serves widths in bucket i; for example, width 120 falls
     * in bucket 3 and gets "_140_140.jpg".
     */
    public static String[] thumbSuffixes = {"_50_50.jpg", "_70_70.jpg", "_100_100.jpg", "_140_140.jpg", "_200_200.jpg", "_320_320.jpg"};

    /**
     * Indexed by level minus one in buildLevelUrl, from largest (level 1) to smallest (level 6).
     */
    public static String[] levelSuffixes = {"_320_960_x.jpg", "_640_640.jpg", "_320_320.jpg", "_200_200.jpg", "_100_100.jpg", "_50_50.jpg"};

    /**
     * 缩略图
     */
    public static String buildThumbUrl(Context context, String url, int width) {
        if (TextUtils.isEmpty(url)) return null;
        // Local paths and foreign hosts come back as given, with no suffix.
        if ((!url.startsWith("http") && !url.startsWith("https")) || !DratetiaDomains.isDratetiaUrl(url)) {
            return url;
        }
        int index = bucketIndex(width);
        if (index >= thumbSuffixes.length) {
            return url;
        }
        return url.concat(thumbSuffixes[index]);
    }

    public static ImageSize computeTargetSize(Context context, ImageSize targetSize) {
        if (targetSize == null) {
            return new ImageSize(0, 0);
        }
        // Pixel size of 180dp for the current display density, used for both sides of a square
        // bounding box.
        int density = DensityUtils.dpToPx(180.0F);
        ImageSize maxImageSize = new ImageSize(density, density);
        // Fit type 1 always takes the scaling branch. Extreme aspect ratios are clamped in place
        // on the caller's targetSize object, not only on the returned copy.
        return scaleToBounds(context, maxImageSize, targetSize, 1);
    }

    /**
     * Fit type 0 returns the box itself. Otherwise the aspect ratio is clamped to between 1:4 and
     * 4:1, then width and height are shrunk in turn with integer math. Example with a 540px box:
     * 1000x500 gives width 540 and height 540*500/1000 = 270. 200x2000 is first clamped to
     * 200x800, then height 540 and width 540*200/800 = 135. A 0x0 size gives a NaN ratio, matches
     * no branch and comes back as 0x0.
     */
    private static ImageSize scaleToBounds(Context context, ImageSize maxImageSize, ImageSize originalImageSize, int FitScaleType) {
        if (FitScaleType == 0) {
            return maxImageSize;
        } else {
            float originalSeize = (float) originalImageSize.width / originalImageSize.height;
            // A ratio below 0.25 means the image is very tall; height is cut to four times the
            // width.
            if (originalSeize < 0.25) {
                originalImageSize.height = originalImageSize.width * 4;
            } else if (originalSeize > 4.0F) {
                originalImageSize.width = originalImageSize.height * 4;
            }

            ImageSize newSize = new ImageSize();
            newSize.width = originalImageSize.width;
            newSize.height = originalImageSize.height;

            // Fit width first, keeping the aspect ratio from the clamped original.
            if (originalImageSize.width > maxImageSize.width) {
                newSize.width = maxImageSize.width;
                newSize.height = maxImageSize.width * originalImageSize.height / originalImageSize.width;
            }

            // If the height still overflows, refit by height, again computed from the original and
            // not from the width-fitted size.
            if (newSize.height > maxImageSize.height) {
                newSize.height = maxImageSize.height;
                newSize.width = (maxImageSize.height * originalImageSize.width) / originalImageSize.height;
            }

            return newSize;
        }
    }

    /**
     * Buckets: up to 50 gives 0, 51–70 gives 1, 71–100 gives 2, 101–200 gives 3, 201–300 gives 4,
     * and anything wider gives 5.
     */
    private static int bucketIndex(int width) {
        if (width <= 50) {
            return 0;
        } else if (width <= 70) {
            return 1;
        } else if (width <= 100) {
            return 2;
        } else if (width <= 200) {
            return 3;
        } else if (width <= 300) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * 除gif动画外 根据宽高生成图片链接
     */
    public static String buildSizedUrl(ImageSize targetSize, String url, int Fit){
        // An empty URL gives "" here, where the thumbnail and level builders return null.
        // targetSize must be non-null.
        if (TextUtils.isEmpty(url)) return "";
        url = toJpegUrl(url);
        int fitType = Fit;

        // Fit 0 picks the first square whose side both dimensions fit. Some buckets are wider than
        // their suffix: up to 250 maps to "_200_200.jpg" and up to 340 to "_320_320.jpg". Above
        // 640, only the JPEG-renamed URL is returned.
        if (fitType == 0) {
            if (targetSize.width <= 50 && targetSize.height <= 50) {
                return url.concat("_50_50.jpg");
            } else if (targetSize.width <= 70 && targetSize.height <= 70) {
                return url.concat("_70_70.jpg");
            } else if (targetSize.width <= 80 && targetSize.height <= 80) {
                return url.concat("_80_80.jpg");
            } else if (targetSize.width <= 100 && targetSize.height <= 100) {
                return url.concat("_100_100.jpg");
            } else if (targetSize.width <= 140 && targetSize.height <= 140) {
                return url.concat("_140_140.jpg");
            } else if (targetSize.width <= 160 && targetSize.height <= 160) {
                return url.concat("_160_160.jpg");
            } else if (targetSize.width <= 250 && targetSize.height <= 250) {
                return url.concat("_200_200.jpg");
            } else if (targetSize.width <= 340 && targetSize.height <= 340) {
                return url.concat("_320_320.jpg");
            } else if (targetSize.width <= 640 && targetSize.height <= 640) {
                return url.concat("_640_640.jpg");
            } else {
                return url;
            }

        } else {
            // Order matters here: 200x300 passes the 225x360 test and gets "_360_360_wh.jpg",
            // 200x800 gets "_225_900_wh.jpg", and 300x300 only matches the later 360x360 test.
            if (targetSize.width <= 180 && targetSize.height <= 180) {
                return url.concat("_180_180_wh.jpg");
            } else if (targetSize.width <= 225 && targetSize.height <= 360) {
                return url.concat("_360_360_wh.jpg");
            } else if (targetSize.width <= 225 && targetSize.height <= 900) {
                return url.concat("_225_900_wh.jpg");
            } else if (targetSize.width <= 360 && targetSize.height <= 360) {
                return url.concat("_360_360_wh.jpg");
            } else if (targetSize.width <= 450 && targetSize.height <= 1800) {
                return url.concat("_450_1800_wh.jpg");
            } else {
                return url;
            }
        }
    }

    private static String toJpegUrl(String url) {
        if (GifUtils.isGifFile(url)) {
            // Drops the last four characters, which isGifFile has shown to be ".gif" in any case;
            // for example "a.GIF" becomes "a.jpg".
            int index = url.length() - 4;
            url = url.substring(0, index) + ".jpg";
        }
        return url;
    }

    /**
     * 将图片转为指定长宽
     */
    public static String buildLevelUrl(int level, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // local file path
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return url;
        }
        if (!DratetiaDomains.isDratetiaUrl(url)) {
            return url;
        }
        url = toJpegUrl(url);
        // Levels 1 to 6 append levelSuffixes[level - 1], so level 2 appends "_640_640.jpg". Any
        // other level returns the URL with its JPEG rename and no suffix.
        switch (level) {
            case 1:
                url = url + levelSuffixes[level - 1];
                break;
            case 2:
                url = url + levelSuffixes[level - 1];
                break;
            case 3:
                url = url + levelSuffixes[level - 1];
                break;
            case 4:
                url = url + levelSuffixes[level - 1];
                break;
            case 5:
                url = url + levelSuffixes[level - 1];
                break;
            case 6:
                url = url + levelSuffixes[level - 1];
                break;
        }
        return url;
    }

    /**
     * 根据width选取合适的方案
     */
    public static String buildWidthUrl(Context context, int width, String url) {
        // The URL goes straight to the domain check, with no empty check and no GIF renaming.
        if (!DratetiaDomains.isDratetiaUrl(url)) {
            return url;
        }
        // Widths up to 500 request the 320 variant and wider ones the 640 variant; the "_0_" part
        // of the suffix is appended as is.
        if (width <= 500) {
            return url.concat("_320_0_x.jpg");
        } else {
            return url.concat("_640_0_x.jpg");
        }
    }

}
