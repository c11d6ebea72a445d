/*
 * Appends a size suffix to an image URL so the request asks for a variant close to the size the
 * caller needs. It also reads the width and height back out of a URL that already carries such a
 * suffix. buildSizedUrl picks the first bucket whose bounds contain both dimensions, using square
 * buckets for pageType 0 and a separate wh-style set for any other value.
 */
package cn.branonex.baojia.utils;

import android.text.TextUtils;

import cn.branonex.baojia.model.ImageSize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtils {

    public static String[] suffixes = {
            "_320_960_x.jpg",
            "_640_640.jpg",
            "_320_320.jpg",
            "_200_200.jpg",
            "_100_100.jpg",
            "_50_50.jpg",
            "_960_960_xy.jpg",
            "_960_3000_xy.jpg"
    };

    private static final Pattern sizePattern = Pattern.compile("(\\d+_\\d+\\.)");

    public static String buildSizedUrl(ImageSize expectSize, String url, int pageType) {
        // expectSize must be non-null. Buckets are checked smallest first, so a 60x40 request
        // fails the 50 bucket and gets _70_70.jpg. Anything over 640 in either dimension returns
        // the URL unchanged.
        if (pageType == 0) {
            if ( expectSize.width <= 50  &&  expectSize.height <= 50 ) {
                return url.concat("_50_50.jpg");
            }
            else if ( expectSize.width <= 70  &&  expectSize.height <= 70 ) {
                return url.concat("_70_70.jpg");
            }
            else if ( expectSize.width <= 80  &&  expectSize.height <= 80 ) {
                return url.concat("_80_80.jpg");
            }
            else if ( expectSize.width <= 100  &&  expectSize.height <= 100 ) {
                return url.concat("_100_100.jpg");
            }
            else if ( expectSize.width <= 140  &&  expectSize.height <= 140 ) {
                return url.concat("_140_140.jpg");
            }
            else if ( expectSize.width <= 160  &&  expectSize.height <= 160 ) {
                return url.concat("_160_160.jpg");
            }
            else if ( expectSize.width <= 320  &&  expectSize.height <= 320 ) {
                return url.concat("_320_320.jpg");
            }
            else if ( expectSize.width <= 640  &&  expectSize.height <= 640 ) {
                return url.concat("_640_640.jpg");
            }
            else {
                return url;
            }
        } else {
            if (expectSize.width <= 180 && expectSize.height <= 180) {
                return url.concat("_180_180_wh.jpg");
            } else if (expectSize.width <= 225 && expectSize.height <= 360) {
                return url.concat("_360_360_wh.jpg");
            } else if (expectSize.width <= 225 && expectSize.height <= 900) {
                return url.concat("_225_900_wh.jpg");
            } else if (expectSize.width <= 360 && expectSize.height <= 360) {
                return url.concat("_360_360_wh.jpg");
            } else if (expectSize.width <= 450 && expectSize.height <= 1800) {
                return url.concat("_450_1800_wh.jpg");
            } else {
                return url;
            }
        }
    }

    /**
     * Returns a new ImageSize that keeps its defaults when the URL is empty, has no size match, or
     * holds numbers that fail to parse.
     */
    public static ImageSize parseImageSize(String url) {
        ImageSize defaultSize = new ImageSize();
        if ( !TextUtils.isEmpty(url) ) {
            Matcher matcher = sizePattern.matcher(url);
            if ( matcher.find() ) {
                try {
                    String group = matcher.group();
                    String[] split = group.split("_");
                    defaultSize.width = Integer.valueOf(split[0]);
                    // The match keeps its trailing dot, so for a URL ending in _640_320.jpg the
                    // split gives 640 and "320.". Float parsing accepts the dot, and the cast then
                    // yields 320.
                    defaultSize.height = (int) Float.valueOf(split[1]).floatValue();
                }
                catch (Exception e) {

                }
            }
        }
        return defaultSize;
    }
}
