/*
 * An ImageView whose measured height follows a width-to-height ratio given through setRatio,
 * taking its width from the parent's measure spec; with no ratio set it measures like a plain
 * ImageView.
 */
package cn.branonex.violationqueryverycool.ui.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicScaleImageView extends ImageView {
    private int ratioHeight;
    private int ratioWidth;

    /**
     * Takes width first, then height; the new ratio applies only at the next measure pass, since
     * nothing here requests one.
     */
    public void setRatio(int width, int height) {
        this.ratioHeight = height;
        this.ratioWidth = width;
    }

    public DynamicScaleImageView(Context context) {
        super(context);
    }

    public DynamicScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (this.ratioHeight == 0 || this.ratioWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: width 300 with ratio 4:3 gives 300 / 4 * 3 = 225, plus 1, so 226 px; the
            // super call first lets ImageView measure normally before the size is overridden.
            setMeasuredDimension(width, Math.round(((((float) width) * 1.0f) / ((float) this.ratioWidth)) * ((float) this.ratioHeight)) + 1);
        }
    }
}
