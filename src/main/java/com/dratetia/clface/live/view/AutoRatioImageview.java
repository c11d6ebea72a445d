/*
 * Sizes an image view so its height follows its width, or its width follows its height, keeping
 * either a fixed ratio or the drawable's own aspect. The two-argument constructor reads which side
 * leads from the layout XML, and onMeasure derives the other side.
 */
package com.dratetia.clface.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.clface.R;

/**
 * 自动适配比例的ImageView
 */
public class AutoRatioImageview extends AppCompatImageView {
    /**
     * Height divided by width; any negative value makes onMeasure use the drawable's intrinsic
     * size instead.
     */
    private float ratio=-1;

    /**
     * Read from the layout only by the two-argument constructor; other constructors keep width as
     * the lead side.
     */
    private int prefer = 0;  // 0 reference the width 1 reference the hight

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if (a != null) {
            prefer = a.getInt(R.styleable.AutoRatioImageView_prefer, 0);
            a.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // Without a fixed ratio the drawable's aspect is kept, e.g. a 200x100 drawable with prefer
        // 0 and a 400 px width spec gives 400 x (100*400/200) = 400 x 200.
        if(ratio<0){
            if (null == getDrawable()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int originWidth = getDrawable().getIntrinsicWidth();
                int originHeight = getDrawable().getIntrinsicHeight();
                if (prefer == 0) {
                    setMeasuredDimension(w, originHeight * w / originWidth);
                } else {
                    setMeasuredDimension(originWidth * h / originHeight, h);
                }
            }
        }else{
            if (prefer == 0){
                // For example, ratio 0.5 and width 300 give height 150.
                setMeasuredDimension(w, (int) (w * ratio));
            } else {
                setMeasuredDimension((int) (h / ratio), w);
            }
        }
    }


}
