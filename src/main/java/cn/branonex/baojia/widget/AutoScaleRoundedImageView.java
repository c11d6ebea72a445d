/*
 * Measures a RoundedImageView from the library as full available width by aspect-scaled height, so
 * a rounded picture spans the width without distortion. The constructors store the display width
 * from the resources. onMeasure derives the height from the current drawable's intrinsic size each
 * time it runs.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

public class AutoScaleRoundedImageView extends RoundedImageView {

    int originalWidth = 0;
    int originalHeight = 0;
    int screenWidth = 0;
    
    public AutoScaleRoundedImageView(Context context) {
        super(context);
        initScreenWidth(context);
    }

    public AutoScaleRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth(context);
    }

    public AutoScaleRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenWidth(context);
    }

    private void initScreenWidth(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        Drawable d = getDrawable();
        // With no drawable yet, or a zero width from the spec, RoundedImageView's own measurement
        // stands unchanged.
        if (width > 0 && d != null) {
            originalWidth = d.getIntrinsicWidth();
            originalHeight = d.getIntrinsicHeight();
            // Example: width 720 and a 1000x500 drawable give scale 0.72 and newHeight 360.
            float heightScale = width * 1.0F / originalWidth;
            int newHeight =  Math.round(originalHeight * heightScale);
            // The superclass pass runs before the override so the view's internal measure state is
            // set.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // One extra pixel is added to the height, so the example reports 720x361.
            setMeasuredDimension(width, newHeight+1);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
