/*
 * Makes a RoundedImageView measure as a square whose side comes from the width measure spec; the
 * three constructors only pass their arguments to the parent.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * desc: 正方形，高度取宽度的测量值
 */
public class AdjustWidthRoundedImageView extends RoundedImageView {
    public AdjustWidthRoundedImageView(Context context) {
        super(context);
    }

    public AdjustWidthRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustWidthRoundedImageView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the spec's size, not the measured width, so an UNSPECIFIED spec carrying 0
        // gives a 0 by 0 view.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super still runs first, and then its measured size is replaced.
        setMeasuredDimension(size, size);
    }
}
