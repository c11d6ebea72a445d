/*
 * Shrinks the text size until the whole text fits on one line in the view's width less padding.
 * Each measure pass, and each width change, calls autoFitText. autoFitText measures the text on a
 * copy of the view's paint at maxTextSize. If the text is too wide, it binary-searches a size
 * between 0 and maxTextSize, with a floor of minTextSize. minTextSize, maxTextSize and precision
 * start at 0, so the setters decide the range and the stopping width.
 */
package com.dratetia.libraries.clinfo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import com.dratetia.libraries.clcommunity.widget.text.TextPatterns;
import com.dratetia.libraries.clui.text.RichTextView;

public class ForumAutoFitTextView extends RichTextView {

    /**
     * Minimum size of the text in pixels
     */
    private float minTextSize;

    /**
     * Maximum size of the text in pixels
     */
    private float maxTextSize;

    /**
     * How precise we want to be when reaching the target textWidth size
     */
    private float precision;

    /**
     * Measuring is done on this scratch paint so trying out sizes never changes the paint the view
     * draws with.
     */
    private Paint textPaint = new Paint();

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

    private void autoFitText(String text, int textWidth) {
        if (textWidth > 0) {
            // Padding is taken off so the text is fitted to the content area.
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            // Each match of TextPatterns.PLACEHOLDER is measured as the width of one character.
            text = text.replaceAll(TextPatterns.PLACEHOLDER.pattern(), "表");
            float targetTextSize = maxTextSize;
            Context context = getContext();
            Resources r = context != null ? context.getResources() : Resources.getSystem();

            // Copying the view's paint keeps typeface and other settings, so measured widths match
            // what will be drawn.
            this.textPaint.set(this.getPaint());
            this.textPaint.setTextSize(targetTextSize);
            // If the text fits at the maximum size, the maximum is used and no search runs.
            if (this.textPaint.measureText(text) > availableWidth) {
                targetTextSize = binarySearchTextSize(r, text, availableWidth, 0, maxTextSize);

                // The floor is applied after the search, so text may still be wider than the view
                // at minTextSize.
                if (targetTextSize < minTextSize)
                    targetTextSize = minTextSize;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
    }

    private float binarySearchTextSize(Resources r, String text, float textWidth, float low, float high) {
        // Each call measures the midpoint and recurses into the half that still holds the fitting
        // size. With 0..40 and a fitting width at 20 the range becomes 20..40, then 20..30 if 30
        // is too wide.
        float mid = (low + high) / 2.0f;

        // With the pixel unit, applyDimension returns mid unchanged, so the size tried is mid
        // pixels.
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, r.getDisplayMetrics()));
        float width = this.textPaint.measureText(text);

        // The search stops when the range is narrower than precision, or when float rounding puts
        // mid on an end, which also ends it when precision is 0. It then returns low, the side
        // that fits.
        if (high - low < precision || mid <= low || mid >= high) {
            return low;
        } else if (width > textWidth) {
            return binarySearchTextSize(r, text, textWidth, low, mid);
        } else if (width < textWidth) {
            return binarySearchTextSize(r, text, textWidth, mid, high);
        } else {
            return mid;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // A new layout pass runs onMeasure again, which refits the new text.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes do not refit, because the fit depends only on width.
        if (w != oldw) {
            autoFitText(getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the measure spec; when that size is 0, autoFitText does nothing
        // because of its positive-width check.
        float widthLimit = (MeasureSpec.getSize(widthMeasureSpec));
        autoFitText(getText().toString(), (int) widthLimit);
    }

    protected ForumAutoFitTextView() {
        super(null);
    }
}
