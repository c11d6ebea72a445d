/*
 * Gif image view that sizes itself to a third of the screen width, with its height following the
 * drawable's aspect ratio. The screen width is read once at construction from display metrics.
 * onMeasure replaces the parent's measure specs only when a drawable with non-zero intrinsic width
 * and height is set.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import pl.droidsonroids.gif.GifImageView;

public class CaptchaImageVIew extends GifImageView {
    int screenWidth = 0;
    boolean noNeedMeasure;

    public CaptchaImageVIew(Context context) {
        super(context);
        initScreenWidth(context);
    }

    public CaptchaImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth(context);
    }

    public CaptchaImageVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenWidth(context);
    }

    private void initScreenWidth(Context context) {
        // 获取屏幕的宽度
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // rate is height over width; for example a 200×80 drawable on a 1080-pixel screen gives
        // rate 0.4, width 360 and height 144.
        float rate = 0;
        Drawable d = getDrawable();
        if (d != null) {
            float width = d.getIntrinsicWidth();
            float height = d.getIntrinsicHeight();
            if (width != 0) {
                rate = height / width;
            }
        }
        // With no drawable, or a zero intrinsic width or height, rate stays 0 and the parent's
        // specs pass through unchanged.
        if (rate != 0) {
            int newWidth = (int) (screenWidth / 3);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
            int newHeight = (int) (newWidth * rate);
            // The int cast truncates, so a very flat image can round to a height of 0; the spec
            // then becomes UNSPECIFIED instead of an exact zero height.
            int mode = newHeight == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setNoNeedMeasure(boolean noNeedMeasure) {
        this.noNeedMeasure = noNeedMeasure;
    }
}
