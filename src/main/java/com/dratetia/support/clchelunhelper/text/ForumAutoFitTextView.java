/*
 * Shrinks the text size so the current text fits on one line within the view's width minus
 * horizontal padding, starting from maxTextSize and never going below minTextSize. fitText runs on
 * every measure pass and on width changes, and text changes request a layout so that it runs
 * again. fitTextSize is a recursive binary search over pixel sizes that measures with a private
 * Paint copied from the view's paint.
 */
package com.dratetia.support.clchelunhelper.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dratetia.libraries.clcommunity.widget.text.TextPatterns;
import com.dratetia.libraries.clui.text.RichTextView;

/**
 * 描述：根据文本长度，自适应字号
 */
public class ForumAutoFitTextView extends RichTextView {

    private Paint paint;
    /**
     * These sizes are in pixels because fitText applies them with COMPLEX_UNIT_PX; the default
     * minimum is 8 px.
     */
    private float minTextSize;
    private float maxTextSize;
    /**
     * The search stops once the gap between low and high drops below this many pixels.
     */
    private float precision;

    public ForumAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForumAutoFitTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        minTextSize = 8;
        // Read once, so the maximum is the size in effect at construction and is not changed by
        // later setTextSize calls, including those fitText makes.
        maxTextSize = getTextSize();
        precision = 0.5f;
        // A separate Paint means trial sizes never alter the view's own paint.
        paint = new Paint();
    }

    /**
     * 获取文本最小字号
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * 设置文本最小字号
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * 获取文本最大字号
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * 设置文本最大字号
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * 获取字号变化精度
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * 设置字号变化精度
     */
    public void setPrecision(float precision) {
        this.precision = precision;
    }

    private void fitText(String text, int viewWidth) {
        // Zero or negative width, such as before the first layout, leaves the size untouched.
        if (viewWidth <= 0) {
            return;
        }

        //测量前将emoji替换为普通汉字
        Context context = getContext();
        Resources resources = Resources.getSystem();
        // Each match of the placeholder pattern is measured as the width of a single CJK
        // character.
        text = text.replaceAll(TextPatterns.PLACEHOLDER.pattern(), "表");
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float trySize = maxTextSize;
        resources = context != null ? context.getResources() : resources;
        paint.set(getPaint());
        paint.setTextSize(trySize);
        // A search happens only when the text overflows at maxTextSize. Example: width 200 and
        // text 300 px wide at size 30; if width scales with size, the search settles near 20.
        if (paint.measureText(text) > availableWidth) {
            trySize = fitTextSize(resources, text, availableWidth, 0, trySize);
            if (trySize < minTextSize) {
                trySize = minTextSize;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }

    /**
     * Measures at the midpoint, moving down when too wide and up when narrower, and returns lo
     * once hi minus lo is below precision, or mid on an exact fit. With precision 0.5 and hi 30
     * this takes six halvings.
     */
    private float fitTextSize(Resources resources, String text, float availableWidth, float lo, float hi) {
        final float mid = (lo + hi) / 2;
        // applyDimension with COMPLEX_UNIT_PX returns mid unchanged, so the trial size is mid
        // pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, resources.getDisplayMetrics()));
        float midWidth = paint.measureText(text);

        if ((hi - lo) < precision) {
            return lo;
        } else if (midWidth > availableWidth) {
            return fitTextSize(resources, text, availableWidth, lo, mid);
        } else if (midWidth < availableWidth) {
            return fitTextSize(resources, text, availableWidth, mid, hi);
        } else {
            return mid;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // The layout request brings a new onMeasure, which refits the changed text.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever the measure mode, so the fit follows the width the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        fitText(getText().toString(), width);
    }
}
