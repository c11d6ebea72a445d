/*
 * A text view that shrinks its text size until the whole text fits on one line across the
 * available width. Each measure pass, and each change in width, calls fitTextToWidth with the new
 * width. That method measures the text at maxTextSize using a private Paint copy. If the text is
 * too wide, it binary-searches a size between 0 and the maximum, floors the result at minTextSize,
 * and applies it in pixels. A text change requests a layout, so the next measure pass fits the new
 * text.
 */
package cn.branonex.violationqueryverycool.widget.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dratetia.libraries.clcommunity.widget.text.TextPatterns;

import com.dratetia.libraries.clui.text.RichTextView;

public class ForumAutoFitTextView extends RichTextView {
    /**
     * Defaults to 8 px. maxTextSize takes the text size present right after the superclass
     * constructor has applied the XML attributes.
     */
    private float minTextSize;
    private float maxTextSize;
    /**
     * The search stops once its interval is narrower than this many pixels.
     */
    private float precision;
    /**
     * Trial sizes are set on this copy, so the view's own paint changes only when the final size
     * is applied.
     */
    private Paint textPaint;

    public ForumAutoFitTextView(Context context) {
        super(context);
        this.initDefaults();
    }

    public ForumAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDefaults();
    }

    private void initDefaults() {
        this.minTextSize = 8.0F;
        this.maxTextSize = this.getTextSize();
        this.precision = 0.5F;
        this.textPaint = new Paint();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Takes whole pixels. Nothing here calls requestLayout, so the new bound takes effect at the
     * next fit.
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = (float)minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = (float)maxTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    private void fitTextToWidth(String text, int widthLimit) {
        // A width of 0 or less, such as one from an unmeasured view, leaves the text size
        // unchanged.
        if (widthLimit > 0) {
            Context context = this.getContext();
            Resources systemResources = Resources.getSystem();
            // Each emoji placeholder such as [smile] is measured as one wide character; the shown
            // text keeps its placeholders.
            String displayText = text.replaceAll(TextPatterns.PLACEHOLDER.pattern(), "表");
            int targetWidth = widthLimit - this.getPaddingLeft() - this.getPaddingRight();
            float highValue = this.maxTextSize;
            Resources r = context != null ? context.getResources() : systemResources;
            this.textPaint.set(this.getPaint());
            this.textPaint.setTextSize(highValue);
            float textWidth = this.textPaint.measureText(displayText);
            // Text that fits at the maximum is set back to the maximum, so the text grows again
            // once there is more room.
            if (textWidth > (float)targetWidth) {
                // Example: with max 40 and text that fits up to size 30, the search tries 20
                // (fits, so it moves up), then 30 (an exact fit returns 30). Otherwise the search
                // narrows until the gap is below precision.
                highValue = this.binarySearchTextSize(r, displayText, targetWidth, 0.0F, this.maxTextSize);
                if (highValue < this.minTextSize) {
                    highValue = this.minTextSize;
                }
            }

            // Pixels, the same unit the search works in.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, highValue);
        }

    }

    private float binarySearchTextSize(Resources r, String text, int targetWidth, float lowValue, float highValue) {
        float midValue = (lowValue + highValue) / 2.0F;
        // applyDimension with COMPLEX_UNIT_PX returns midValue unchanged, so the trial size is in
        // pixels.
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, midValue, r.getDisplayMetrics()));
        float midMeasure = this.textPaint.measureText(text);
        // Returns the lower bound, which is either 0 or a size whose measured width was below the
        // target.
        if (highValue - lowValue < this.precision) {
            return lowValue;
        } else if (midMeasure > (float)targetWidth) {
            return this.binarySearchTextSize(r, text, targetWidth, lowValue, midValue);
        } else {
            // A width that exactly matches the target ends the search at once with that size.
            return midMeasure < (float)targetWidth ? this.binarySearchTextSize(r, text, targetWidth, midValue, highValue) : midValue;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        this.requestLayout();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth) {
            // The text is measured from its plain string, so spans have no effect on the fit.
            this.fitTextToWidth(this.getText().toString(), width);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Every measure pass refits against the width in the spec, whatever its mode.
        this.fitTextToWidth(this.getText().toString(), parentWidth);
    }
}
