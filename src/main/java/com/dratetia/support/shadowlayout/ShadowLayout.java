/*
 * Declares the settings of a view that paints a solid fill, a border, rounded corners and an
 * elevation shadow, plus ShadowLayoutKt, a set of static forwarders. The shown views implement
 * each method by calling the matching ShadowLayoutKt method, which fetches
 * getShadowLayoutWrapper() and calls the same method there; ShadowLayoutHelper is that wrapper and
 * holds the state. Because ShadowLayoutWrapper extends this interface, a wrapper must also answer
 * getShadowLayoutWrapper, and the helper returns itself. Fill color, border color, border width
 * and the border flag have setters here but no getters.
 */
package com.dratetia.support.shadowlayout;

public interface ShadowLayout {

    /**
     * 设置内容背景色
     *
     * @param color 颜色
     */
    void setSolidColor(int color);

    /**
     * 设置边框颜色
     *
     * @param color 颜色
     */
    void setBorderColor(int color);

    /**
     * 设置边框宽度
     *
     * @param width 宽度（像素）
     */
    void setBorderWidth(int width);

    /**
     * 为 true 时只在 Android 5 以前（阴影不可用时）画边框，默认为 true
     *
     * @param showBorderOnlyBeforeL true- 仅在 Android 5 以前画边框；false- 总是画边框
     */
    void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL);

    /**
     * 阴影 Alpha
     *
     * @param shadowAlpha 阴影透明度
     */
    void setShadowAlpha(float shadowAlpha);

    /**
     * 阴影
     *
     * @param shadowElevation 阴影大小
     */
    void setShadowElevation(int shadowElevation);

    /**
     * 阴影颜色
     *
     * @param color 阴影颜色
     */
    void setShadowColor(int color);

    /**
     * 圆角
     *
     * @param radius 圆角值（像素）
     */
    void setRadius(int radius);

    /**
     * 圆角数组（像素）
     *
     * @param radii float 数组，执行规则同 {@link android.graphics.Path#addRoundRect(android.graphics.RectF, float[], android.graphics.Path.Direction)}
     */
    void setCornerRadii(float[] radii);

    /**
     * 圆角数组
     */
    float[] getCornerRadii();

    /**
     * 圆角
     */
    int getRadius();

    /**
     * 阴影颜色
     */
    int getShadowColor();

    /**
     * 阴影 Alpha
     */
    float getShadowAlpha();

    /**
     * 阴影
     */
    int getShadowElevation();

    /**
     * Must return the object that stores and applies the settings; every ShadowLayoutKt method
     * dereferences it, so a null result ends in a NullPointerException.
     */
    ShadowLayoutWrapper getShadowLayoutWrapper();

    /**
     * Each method takes the target view first, asks it for its wrapper and calls the method of the
     * same name, adding no logic, so a view can implement this interface by delegation alone.
     */
    final class ShadowLayoutKt {
        public static void setShadowElevation(ShadowLayout layout, int shadowElevation) {
            layout.getShadowLayoutWrapper().setShadowElevation(shadowElevation);
        }

        public static int getShadowElevation(ShadowLayout layout) {
            return layout.getShadowLayoutWrapper().getShadowElevation();
        }

        public static void setShadowAlpha(ShadowLayout layout, float alpha) {
            layout.getShadowLayoutWrapper().setShadowAlpha(alpha);
        }

        public static float getShadowAlpha(ShadowLayout layout) {
            return layout.getShadowLayoutWrapper().getShadowAlpha();
        }

        public static void setBorderColor(ShadowLayout layout, int color) {
            layout.getShadowLayoutWrapper().setBorderColor(color);
        }

        public static void setBorderWidth(ShadowLayout layout, int width) {
            layout.getShadowLayoutWrapper().setBorderWidth(width);
        }

        public static void setSolidColor(ShadowLayout layout, int color) {
            layout.getShadowLayoutWrapper().setSolidColor(color);
        }

        public static void setShadowColor(ShadowLayout layout, int color) {
            layout.getShadowLayoutWrapper().setShadowColor(color);
        }

        public static int getShadowColor(ShadowLayout layout) {
            return layout.getShadowLayoutWrapper().getShadowColor();
        }

        /**
         * On the helper, this rebuilds the whole shape only when the value differs from the stored
         * one.
         */
        public static void setRadius(ShadowLayout layout, int radius) {
            layout.getShadowLayoutWrapper().setRadius(radius);
        }

        public static int getRadius(ShadowLayout layout) {
            return layout.getShadowLayoutWrapper().getRadius();
        }

        /**
         * The array is passed on unchanged, and the helper keeps that same reference.
         */
        public static void setCornerRadii(ShadowLayout layout, float[] radii) {
            layout.getShadowLayoutWrapper().setCornerRadii(radii);
        }

        public static float[] getCornerRadii(ShadowLayout layout) {
            return layout.getShadowLayoutWrapper().getCornerRadii();
        }

        /**
         * On the helper, this reapplies both the stroke and the elevation at once.
         */
        public static void setShowBorderOnlyBeforeL(ShadowLayout layout, boolean showBorderOnlyBeforeL) {
            layout.getShadowLayoutWrapper().setShowBorderOnlyBeforeL(showBorderOnlyBeforeL);
        }
    }
}
