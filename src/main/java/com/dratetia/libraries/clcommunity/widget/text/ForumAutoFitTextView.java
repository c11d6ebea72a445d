/*
 * Shrinks the text size so that the whole text, measured as a single line, fits the view's width
 * minus its horizontal padding. onMeasure, and onSizeChanged when the width changes, call fitText.
 * fitText first measures the text at maxTextSize. Only if that is too wide does it bisect between
 * 0 and maxTextSize with the scratch paint, clamp the result to minTextSize and apply it in
 * pixels. Each fit starts again from maxTextSize, so the text can grow back when it gets shorter
 * or the view gets wider.
 */
package com.dratetia.libraries.clcommunity.widget.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dratetia.libraries.clui.text.RichTextView;

/**
 * 自动调整大小的TextView
 */
public class ForumAutoFitTextView extends RichTextView {

    /**
     * 缩小的最小字体大小
     */
    private float minTextSize;
    /**
     * 最大字体大小(初始化为传入字体大小)
     */
    private float maxTextSize;
    /**
     * 精度（搜索区间小于此值时终止搜索）
     */
    private float precision;

    /**
     * Scratch paint used for measuring; it is reloaded from the view's paint before each fit, so
     * trial sizes never change the paint used for drawing.
     */
    private Paint paint;

    public ForumAutoFitTextView(Context context) {
        super(context);
        initDefaults();
    }


    public ForumAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * maxTextSize is read only once, here, so the sizes that fitText later applies do not lower
     * the ceiling; minTextSize and precision are in pixels, like the measured widths.
     */
    private void initDefaults() {
        // 最小文字大小
        minTextSize = 8;
        // TextView.getTextSize()的单位是px，作为最大字体大小
        maxTextSize = getTextSize();
        // 默认精度
        precision = 0.5f;
        paint = new Paint();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    /**
     * 重新适配字体大小
     */
    private void fitText(String text, int textViewWidth) {
        // Before layout the width can be 0; then the text size is left as it is.
        if (textViewWidth > 0) {
            Context context = getContext();
            Resources r = Resources.getSystem();
            // 匹配的内容按一个字的宽度计算
            text = text.replaceAll(TextPatterns.PLACEHOLDER.pattern(), "表");
            int availableWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;
            if (context != null) {
                r = context.getResources();
            }
            // Copying the view's paint makes the measurement use the same typeface and other
            // settings as drawing.
            paint.set(this.getPaint());
            paint.setTextSize(trySize);
            // 按最大字体大小测量文字宽度
            float textWidth = paint.measureText(text);
            // 文字宽度大于view的宽度时进行操作
            if (textWidth > availableWidth) {
                // 找到最佳字体大小
                trySize = searchTextSize(r, text, availableWidth, 0, trySize);
                // 不小于最小字体大小
                if (trySize < minTextSize) {
                    trySize = minTextSize;
                }
            }
            // 自动调整文字大小
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }


    /**
     * 二分法来提高运算效率
     *
     * @param text           要显示的字符串
     * @param targetWidth    text要占用的宽度
     * @param high           字体大小的区间
     * @return 满足显示条件的字体大小
     */
    private float searchTextSize(Resources r, String text, float targetWidth, float low, float high) {
        // Converting from COMPLEX_UNIT_PX returns mid unchanged. Example with maxTextSize 40 and
        // precision 0.5: the interval halves 40, 20, 10, 5, 2.5, 1.25, 0.625, 0.3125, so after
        // seven recursive calls it is below 0.5 and low is returned.
        float mid = (low + high) / 2.0f;
        //真实的字体大小
        float realSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, r.getDisplayMetrics());
        //设置字体大小
        paint.setTextSize(realSize);
        // 计算出此时的text应占用的宽度
        float textWidth = paint.measureText(text);
        // 如果字体的区间小于精度
        if ((high - low) < precision) {
            // low only rises to sizes whose width came out below the target, so it is the largest
            // size known to fit, or 0 if none did.
            return low;
        }
        // 如果文字占用的宽度大于目标宽度，以mid来作为上限重新计算

        if (textWidth > targetWidth) {
            return searchTextSize(r, text, targetWidth, low, mid);
        }
        // 如果文字占用的宽度小于目标宽度，以mid来作为下限重新计算
        else if (textWidth < targetWidth) {
            return searchTextSize(r, text, targetWidth, mid, high);
        }
        // 如果文字占用的宽度等于目标宽度，返回
        else {
            return mid;
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Requesting layout makes onMeasure run again, which refits the new text.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change needs a refit; height changes are ignored.
        if (w != oldw) {
            fitText(getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the measure mode, and a size of 0 makes fitText return
        // without changing anything.
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        fitText(getText().toString(), widthSize);
    }
}
