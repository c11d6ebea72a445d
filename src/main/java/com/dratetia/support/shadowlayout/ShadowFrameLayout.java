/*
 * Lays out children as a FrameLayout and draws a filled, bordered, rounded background with an
 * elevation shadow behind them. The constructor creates a ShadowLayoutHelper, which reads the
 * CLShadowLayout attributes and installs the background and outline on this view right away. Each
 * ShadowLayout method goes through ShadowLayout.ShadowLayoutKt, which calls
 * getShadowLayoutWrapper() and runs the same method on the helper, so all state lives in the
 * helper.
 */
package com.dratetia.support.shadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影、圆角和边框的 FrameLayout，具体效果由 {@link ShadowLayoutHelper} 完成
 */
public final class ShadowFrameLayout extends FrameLayout implements ShadowLayout {


    /**
     * Assigned once, in the constructor after super returns, and handed out by
     * getShadowLayoutWrapper.
     */
    private final ShadowLayoutHelper shadowHelper;

    public ShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper receives 0 rather than defStyleAttr, so only XML attributes configure it, not
        // a default style attribute.
        this.shadowHelper = new ShadowLayoutHelper(context, attrs, 0, this);
    }

    @Override
    public float[] getCornerRadii() {
        // Comes from the helper, which gives an empty array when it holds no radii array, for
        // example when the view was built with a uniform radius above 0.
        return ShadowLayout.ShadowLayoutKt.getCornerRadii(this);
    }

    @Override
    public int getRadius() {
        return ShadowLayout.ShadowLayoutKt.getRadius(this);
    }

    @Override
    public float getShadowAlpha() {
        return ShadowLayout.ShadowLayoutKt.getShadowAlpha(this);
    }

    @Override
    public int getShadowColor() {
        return ShadowLayout.ShadowLayoutKt.getShadowColor(this);
    }

    @Override
    public int getShadowElevation() {
        return ShadowLayout.ShadowLayoutKt.getShadowElevation(this);
    }

    @Override
    public void setBorderColor(int color) {
        ShadowLayout.ShadowLayoutKt.setBorderColor(this, color);
    }

    @Override
    public void setBorderWidth(int width) {
        ShadowLayout.ShadowLayoutKt.setBorderWidth(this, width);
    }

    @Override
    public void setCornerRadii(float[] radii) {
        ShadowLayout.ShadowLayoutKt.setCornerRadii(this, radii);
    }

    @Override
    public void setRadius(int radius) {
        ShadowLayout.ShadowLayoutKt.setRadius(this, radius);
    }

    @Override
    public void setShadowAlpha(float shadowAlpha) {
        ShadowLayout.ShadowLayoutKt.setShadowAlpha(this, shadowAlpha);
    }

    @Override
    public void setShadowColor(int color) {
        ShadowLayout.ShadowLayoutKt.setShadowColor(this, color);
    }

    @Override
    public void setShadowElevation(int shadowElevation) {
        ShadowLayout.ShadowLayoutKt.setShadowElevation(this, shadowElevation);
    }

    @Override
    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        ShadowLayout.ShadowLayoutKt.setShowBorderOnlyBeforeL(this, showBorderOnlyBeforeL);
    }

    @Override
    public void setSolidColor(int color) {
        ShadowLayout.ShadowLayoutKt.setSolidColor(this, color);
    }

    /**
     * Every forwarded call dereferences this result.
     */
    @Override
    public ShadowLayoutWrapper getShadowLayoutWrapper() {
        return this.shadowHelper;
    }

}
