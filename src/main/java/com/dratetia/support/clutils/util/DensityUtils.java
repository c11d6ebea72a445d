package com.dratetia.support.clutils.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return 返回整形pix值
     */
    public static int dpToPx(float dpValue) {
        // Truncates rather than rounds: 1.5dp at density 2.75 gives 4.125, which becomes 4.
        return (int) dpToPxFloat(dpValue);
    }

    /**
     * 屏幕上 px 转 dp值
     *
     * @param pxValue 屏幕上的px值
     * @return 返回整形dp值
     */
    public static int pxToDpInt(float pxValue) {
        // Truncates toward zero.
        return (int) (pxToDp(pxValue));
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return 返回浮点型的pix值
     */
    public static float dpToPxFloat(float dpValue) {
        // Uses system display metrics, so app-level density overrides are ignored.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                                         Resources.getSystem()
                                                 .getDisplayMetrics());

    }

    /**
     * 屏幕上 px 转 dp值
     *
     * @param pxValue 屏幕上的px值
     * @return 返回浮点型dp值
     */
    public static float pxToDp(float pxValue) {

        // The divisor is densityDpi/160, for example 480dpi gives 3, so 90px becomes 30dp.
        return (pxValue / (Resources.getSystem()
                .getDisplayMetrics().densityDpi / 160.0F));

    }
}
