/*
 * Keeps the fill, border, corner and shadow settings of one owning view and applies them through a
 * GradientDrawable used as that view's background and, from Lollipop on, through the view's
 * elevation, outline provider and outline clipping. The constructor sets defaults, overrides them
 * from CLShadowLayout attributes, then calls updateShape, which runs applyShape to apply
 * everything at once. Later setters change single properties, mostly by mutating the same
 * drawable. Corners use one uniform radius when it is above 0, and otherwise the four per-corner
 * attribute values.
 */
package com.dratetia.support.shadowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.view.ViewCompat;

/**
 * 针对实现 {@link ShadowLayout} 功能的类
 */
public final class ShadowLayoutHelper implements ShadowLayoutWrapper {

    private final View owner;

    /**
     * Created once; applyShape installs it as the background, and setters later mutate it in
     * place.
     */
    private GradientDrawable drawable;

    private int solidColor;

    private int borderWidth;

    /**
     * Defaults to 0, which is transparent and makes applyShape skip the stroke.
     */
    private int borderColor;

    /**
     * Defaults to true, which hides the border where elevation shadows exist; setBorderColor and
     * setBorderWidth do not check it.
     */
    private boolean showBorderOnlyBeforeL;

    /**
     * Read by the outline provider each time the outline is rebuilt; defaults to 0.6.
     */
    private float shadowAlpha;

    private int shadowColor;

    private int shadowElevation;

    /**
     * Applied only below Lollipop, and only with a uniform radius above 0.
     */
    private int padding;

    private int radius;

    /**
     * The four per-corner radii come only from attributes and are used when the uniform radius is
     * 0 or less.
     */
    private int topLeftRadius;

    private int topRightRadius;

    private int bottomLeftRadius;

    private int bottomRightRadius;

    /**
     * Filled by applyShape when radius is 0 and by setCornerRadii.
     */
    private float[] cornerRadii;

    @Override
    public void setSolidColor(int color) {
        solidColor = color;
        drawable.setColor(color);
    }

    @Override
    public void setShadowColor(int color) {
        if (shadowColor == color) {
            return;
        }
        this.shadowColor = color;
        applyShadowColor(color);
    }

    /**
     * 修改阴影颜色，仅 Android P 及以上生效
     *
     * @param color 阴影颜色
     */
    private void applyShadowColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            owner.setOutlineAmbientShadowColor(color);
            owner.setOutlineSpotShadowColor(color);
        }
    }

    @Override
    public void setShadowElevation(int elevation) {
        if (shadowElevation == elevation) {
            return;
        }
        shadowElevation = elevation;
        applyElevation();
    }

    @Override
    public void setShadowAlpha(float alpha) {
        if (shadowAlpha == alpha) {
            return;
        }
        // The alpha is not pushed to the view directly: applyElevation invalidates the outline, so
        // getOutline runs again and reads the new value.
        shadowAlpha = alpha;
        applyElevation();
    }

    private void applyElevation() {
        if (isElevationSupported()) {
            owner.setElevation(shadowElevation == 0 ? 0 : shadowElevation);
            owner.invalidateOutline();
        }
    }

    @Override
    public void setRadius(int radius) {
        // Runs the full applyShape, which also replaces the outline provider and the background;
        // setRadius(0) switches to the per-corner values.
        if (this.radius != radius) {
            updateShape(radius, shadowElevation);
        }
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public void setCornerRadii(float[] radii) {
        // Leaves radius unchanged, so getRadius keeps its old value, and a later applyShape with
        // radius 0 or less overwrites these radii with the per-corner ones.
        cornerRadii = radii;
        drawable.setCornerRadii(radii);
    }

    @Override
    public float[] getCornerRadii() {
        // Returns an empty array instead of null when no radii array was ever stored.
        return cornerRadii == null ? new float[0] : cornerRadii;
    }

    @Override
    public void setBorderColor(int color) {
        borderColor = color;
        // Applies the stroke no matter what showBorderOnlyBeforeL says.
        drawable.setStroke(borderWidth, borderColor);
    }

    @Override
    public void setBorderWidth(int width) {
        borderWidth = width;
        drawable.setStroke(borderWidth, borderColor);
    }

    private void applyStroke() {
        // Uses the full width when the flag is off or elevation is unsupported; otherwise it keeps
        // the color but sets width 0, so no border shows.
        if (!showBorderOnlyBeforeL || !isElevationSupported()) {
            drawable.setStroke(borderWidth, borderColor);
        } else {
            drawable.setStroke(0, borderColor);
        }
    }

    @Override
    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        this.showBorderOnlyBeforeL = showBorderOnlyBeforeL;
        // Reapplies elevation and adds or removes the stroke on the drawable.
        applyStroke();
        applyElevation();
    }


    public ShadowLayoutHelper(Context context, AttributeSet attrs, int defStyleAttr, View mOwner) {
        int radius = 0;
        int shadowElevation = 0;

        this.owner = mOwner;
        this.drawable = new GradientDrawable();

        this.solidColor = Color.WHITE;
        // 1 px, though no border shows until a non-zero border color is set.
        this.borderWidth = 1;
        this.showBorderOnlyBeforeL = true;
        this.shadowAlpha = 0.6f;
        this.shadowColor = Color.BLACK;

        if (attrs != null || defStyleAttr != 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CLShadowLayout, defStyleAttr, 0);

            int indexCount = ta.getIndexCount();
            // Only attributes that are actually set are visited, so absent ones keep the defaults
            // above.
            for (int i = 0; i < indexCount; i++) {
                int index = ta.getIndex(i);

                if (index == R.styleable.CLShadowLayout_clsl_solidColor) {
                    this.solidColor = ta.getColor(index, solidColor);
                } else if (index == R.styleable.CLShadowLayout_clsl_borderColor) {
                    this.borderColor = ta.getColor(index, borderColor);
                } else if (index == R.styleable.CLShadowLayout_clsl_borderWidth) {
                    this.borderWidth = ta.getDimensionPixelSize(index, borderWidth);
                } else if (index == R.styleable.CLShadowLayout_clsl_showBorderOnlyBeforeL) {
                    this.showBorderOnlyBeforeL = ta.getBoolean(index, showBorderOnlyBeforeL);
                } else if (index == R.styleable.CLShadowLayout_clsl_paddingBeforeL) {
                    this.padding = ta.getDimensionPixelSize(index, padding);
                } else if (index == R.styleable.CLShadowLayout_clsl_shadowElevation) {
                    shadowElevation = ta.getDimensionPixelSize(index, shadowElevation);
                } else if (index == R.styleable.CLShadowLayout_clsl_shadowAlpha) {
                    this.shadowAlpha = ta.getFloat(index, shadowAlpha);
                } else if (index == R.styleable.CLShadowLayout_clsl_radius) {
                    radius = ta.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.CLShadowLayout_clsl_topLeftRadius) {
                    this.topLeftRadius = ta.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.CLShadowLayout_clsl_topRightRadius) {
                    this.topRightRadius = ta.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.CLShadowLayout_clsl_bottomLeftRadius) {
                    this.bottomLeftRadius = ta.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.CLShadowLayout_clsl_bottomRightRadius) {
                    this.bottomRightRadius = ta.getDimensionPixelSize(index, 0);
                }
            }

            ta.recycle();
        }

        // Applies everything once, so the view is styled from construction on.
        updateShape(radius, shadowElevation);
    }

    public void updateShape(int radius, int shadowElevation) {
        // Keeps the current shadow color and changes only radius and elevation.
        applyShape(radius, shadowElevation, this.shadowColor);
    }

    /**
     * Stores the three values, then rebuilds corners, fill, stroke, shadow and background from all
     * fields; it can run again at any time, as setRadius does.
     */
    public void applyShape(int radius, int shadowElevation, int shadowColor) {
        this.shadowElevation = shadowElevation;
        this.shadowColor = shadowColor;
        this.radius = radius;

        // Example: radius 12 rounds all corners by 12 px and leaves cornerRadii as it was; radius
        // 0 with only topLeftRadius 8 gives {8,8,0,0,0,0,0,0}, x/y pairs clockwise from top-left.
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        } else {
            cornerRadii = new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            };
            drawable.setCornerRadii(cornerRadii);
        }

        drawable.setColor(solidColor);

        // showBorderOnlyBeforeL 为 true 时，只在不支持阴影的系统上画边框
        if (borderColor != 0) {
            // With border color 0 no setStroke call is made, so a stroke set earlier by a setter
            // stays on the drawable.
            if (showBorderOnlyBeforeL) {
                if (!isElevationSupported()) {
                    drawable.setStroke(borderWidth, borderColor);
                }
            } else {
                drawable.setStroke(borderWidth, borderColor);
            }
        }

        if (isElevationSupported()) {
            applyShadowColor(shadowColor);
            // Children are clipped to the outline only when the uniform radius is above 0.
            owner.setClipToOutline(radius > 0 || false);
            owner.setElevation(shadowElevation == 0 ? 0 : shadowElevation);
            owner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int w = view.getWidth();
                    int h = view.getHeight();
                    // Leaves the outline untouched while the view has no size.
                    if (w == 0 || h == 0) {
                        return;
                    }

                    // This is normally the drawable installed at the end of this method, which
                    // supplies the rounded shape.
                    Drawable backgroundDrawable = view.getBackground();
                    if (backgroundDrawable != null) {
                        backgroundDrawable.getOutline(outline);
                    }

                    // Reads the shadowElevation field, so later setShadowElevation changes this
                    // alpha choice; shadowAlpha is read live.
                    outline.setAlpha(ShadowLayoutHelper.this.shadowElevation == 0 ? 0 : shadowAlpha);
                }
            });
        } else {
            // 不支持阴影时，带圆角才使用 paddingBeforeL
            if (radius > 0) {
                if (padding > 0) {
                    owner.setPadding(padding, padding, padding, padding);
                }
            }
        }

        // Set last, after every change to the drawable; the provider reads it back through
        // getBackground().
        ViewCompat.setBackground(owner, drawable);
    }


    private boolean isElevationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public float getShadowAlpha() {
        return shadowAlpha;
    }

    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    public int getShadowElevation() {
        return shadowElevation;
    }

    @Override
    public ShadowLayoutWrapper getShadowLayoutWrapper() {
        // Returns this helper, which ends the delegation chain used by ShadowLayoutKt.
        return asShadowLayout();
    }

    public ShadowLayoutHelper asShadowLayout() {
        return this;
    }
}
