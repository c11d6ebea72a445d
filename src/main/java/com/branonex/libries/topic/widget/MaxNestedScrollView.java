/*
 * NestedScrollView that limits its own height to maxHeight from XML. When maxHeight is positive,
 * the height spec is replaced by AT_MOST maxHeight, so the view can be shorter but never taller. A
 * zero or missing value keeps normal measuring.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.branonex.libries.send.R;

public class MaxNestedScrollView extends NestedScrollView {

    private int maxHeight;

    public MaxNestedScrollView(Context context) {
        this(context, null);
    }

    public MaxNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MaxNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // A view built in code has no attrs, so maxHeight stays 0 and no limit applies.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxNestedScrollView);
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxNestedScrollView_maxHeight, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // Replaces the parent's spec entirely: with maxHeight 300 px and an EXACTLY 500 spec,
            // the view gets at most 300.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
