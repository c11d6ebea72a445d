/*
 * Implements a LinearLayout whose measured height is capped at a dp value. The value comes from
 * the mhll_maxHeight attribute, or from setMaxHeightDp at runtime.
 */
package com.dratetia.libraries.cllive.ui.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.libraries.cllive.R;
import com.dratetia.support.clutils.util.DensityUtils;

public final class MaxHeightLinearLayout extends LinearLayout {
    private float maxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The attribute is read through the theme and defaults to 0.0 when absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributes, R.styleable.live_MaxHeightLinearLayout, 0, 0);
        try {
            maxHeight = a.getFloat(R.styleable.live_MaxHeightLinearLayout_mhll_maxHeight, 0.0F);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the value throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The second pass replaces the parent's height spec with an AT_MOST cap in pixels; for
        // example, content needing 600 px under a 400 px cap measures 400 px.
        int heightSpecNew = View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(maxHeight), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpecNew);
    }

    public final void setMaxHeightDp(float maxHeightDp) {
        // Stored in dp and converted to pixels only during measurement.
        maxHeight = maxHeightDp;
        invalidate();
    }
}
