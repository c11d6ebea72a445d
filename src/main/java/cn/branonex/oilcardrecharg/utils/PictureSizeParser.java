package cn.branonex.oilcardrecharg.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;

/**
 * 描述：图片url解析工具
 */
public class PictureSizeParser extends ImageUrlBuilder {

    private static final Pattern sizePattern = Pattern.compile("(\\d+_\\d+\\.)");

    private static final Pattern fourPartSizePattern = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");

    /**
     *  从url中取出图片宽、高
     */
    public static ImageSize toJpegUrl(String originalUrl) {
        ImageSize imageSize = new ImageSize();
        if (TextUtils.isEmpty(originalUrl)) {
            return imageSize;
        }
        Matcher m = sizePattern.matcher(originalUrl);
        if (m.find()) {
            String size = m.group();
            String[] sizeParts = size.split("_");
            try {
                imageSize.width = Integer.valueOf(sizeParts[0]);
                imageSize.height = Float.valueOf(sizeParts[1]).intValue();
            } catch (Exception e) {

            }
        }
        return imageSize;
    }

}
