/*
 * Draws a horizontal progress bar that can carry a text label in a box riding at the bar's leading
 * edge. Attributes set the starting colors, text, progress, max, text size and padding, and the
 * setters change these and redraw. onMeasure adds the label height plus padding to the height it
 * is given and stores the size that onDraw uses. With text, the bar fills the band below the label
 * and the label box moves along the top; without text, the bar fills the full height.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dratetia.libraries.clcommunity.R;

/**
 * 带文字的进度条
 */
public class TextProgressBar extends View {

    private Paint textPaint;
    private Rect textBounds = new Rect();
    private Paint progressPaint;
    private Rect progressRect = new Rect();

    private int progressColor;
    private int textColor;
    private int progress;
    private int max;
    private float textSize;
    private String text;
    /**
     * view的宽高
     */
    private int viewWidth;
    private int viewHeight;
    private float padding;//文本和顶部的间距

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute, and the shorter constructors pass -1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.clcom_TextProgressBar,
                defStyle, 0);
        progressColor = typedArray.getColor(R.styleable.clcom_TextProgressBar_progressColor, Color.WHITE);

        textColor = typedArray.getColor(R.styleable.clcom_TextProgressBar_textColor, Color.WHITE);
        text = typedArray.getString(R.styleable.clcom_TextProgressBar_text);
        progress = typedArray.getInteger(R.styleable.clcom_TextProgressBar_progress, 0);
        max = typedArray.getInteger(R.styleable.clcom_TextProgressBar_max, 100);
        // textSize and padding both default to 10sp converted to whole pixels. The other defaults
        // are max 100, progress 0 and white for both colors.
        textSize = typedArray.getDimensionPixelSize(R.styleable.clcom_TextProgressBar_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        padding = typedArray.getDimensionPixelSize(R.styleable.clcom_TextProgressBar_padding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        typedArray.recycle();
        initPaints();
        // Bounds are measured here so that the first onMeasure already reserves room for the
        // label. With no text attribute they stay empty, and only padding is added.
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
        // Font metrics are read once, from the paint at its initial text size, and onDraw uses
        // them to center the baseline.
        fontMetrics = textPaint.getFontMetricsInt();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
        // requestLayout makes onMeasure run again, because the label height feeds into the
        // measured height.
        this.requestLayout();
    }

    public void setProgressColor(int color) {
        this.progressPaint.setColor(color);
        this.invalidate();
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.invalidate();
    }

    public void setTextSize(int textSize) {
        this.textPaint.setTextSize(textSize);
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
        this.invalidate();
    }

    /**
     * This overload takes one float and leaves the View's own padding unchanged. It sets only the
     * label spacing that onDraw and onMeasure use.
     */
    public void setPadding(float padding) {
        this.padding = padding;
        this.invalidate();
    }

    Paint.FontMetricsInt fontMetrics;

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The box is the text height plus one padding, and the text width plus a padding on
            // each side. The bar travels the view width less this box, so the box ends at the
            // right edge when progress equals max. Example: width 300, box width 60 and progress
            // 50 of 100 give 240 * 50 / 100 = 120.
            int rectHeight = (int) (textBounds.bottom - textBounds.top + padding);
            int rectWidth = (int) (textBounds.right - textBounds.left + 2 * padding);
            float textWidth = (viewWidth - rectWidth) * progress / (1.0f * max);

            // The first rectangle is the bar: it runs from x 0 to the travel point, and from the
            // bottom of the label band down to the stored height.
            progressRect.left = 0;
            progressRect.top = rectHeight;
            progressRect.right = (int) (textWidth);
            progressRect.bottom = viewHeight;
            canvas.drawRect(progressRect, progressPaint);
            // This baseline centers the text between y = padding and y = rectHeight. It takes the
            // band height minus the metrics' top and bottom, halves it, then shifts it down by
            // padding.
            int textY = (int) ((rectHeight - padding - fontMetrics.bottom - fontMetrics.top) / 2 + padding);
            // progressRect is reused for the label box, which runs from the travel point to one
            // box width further, spans the full height and is filled with the bar color. In the
            // example it covers x 120 to 180, and the text is centered at x 150.
            progressRect.left = (int) textWidth;
            progressRect.top = 0;
            progressRect.right = (int) (textWidth + rectWidth);
            progressRect.bottom = getHeight();
            canvas.drawRect(progressRect, progressPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, progressRect.centerX(), textY, textPaint);
        } else {
            progressRect.left = 0;
            progressRect.top = 0;
            // Without text the bar uses the full width, so a width of 200 at 25 of 100 fills 50
            // pixels.
            progressRect.right = (int) (getWidth() * progress / (1.0f * max));
            progressRect.bottom = getHeight();
            canvas.drawRect(progressRect, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's measured size is replaced. The spec sizes are used whatever their mode, and the
        // label height plus padding is added, so a height of 20 with a 14px text and 10 padding
        // gives 44.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        height = (int) (textBounds.bottom - textBounds.top + padding) + height;
        setMeasuredDimension(width, height);
        viewWidth = width;
        viewHeight = height;
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
    }
}
