/*
 * Shows a drawable inline that reacts to touch and click. Touches set a linked press listener's
 * pressed flag on down and clear it on up or cancel, then go to the parent. Clicks run the
 * parent's handling and then report the span's key to the click listener. While the parent's press
 * state is 1, draw fills a highlight behind the drawable before drawing it centered on the text
 * height.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TouchableDrawableSpan extends BaseClickableSpan {
    private SpanClickEvents.OnSpanClickListener clickListener;
    private PressStateListener pressListener;
    private String key;
    /**
     * Fill paint for the pressed highlight, colored once in the constructor.
     */
    private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int highlightColor;
    private Rect highlightRect;

    public TouchableDrawableSpan(Drawable drawable, String key, int highlightColor) {
        super(drawable);
        this.key = key;
        this.highlightColor = highlightColor;
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    public TouchableDrawableSpan(Drawable drawable, String key) {
        // The default highlight is the same semi-transparent ARGB color that ClickableColorSpan
        // uses.
        this(drawable, key, 0x7e3babde);
    }

    public void setClickListener(SpanClickEvents.OnSpanClickListener listener) {
        this.clickListener = listener;
    }

    public void setPressListener(PressStateListener listener) {
        pressListener = listener;
    }

    @Override
    public boolean onTouch(MotionEvent event, TextView widget) {
        // A press listener must be set before touches arrive, since it is called here without a
        // null check.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressListener.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressListener.setPressed(false);
                break;
        }
        return super.onTouch(event, widget);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A click listener must be set, since it is called after the parent's handling without a
        // check.
        clickListener.onClick(view, key);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no drawable, the width is zero and fm is left untouched.
            return 0;
        }
        // The line keeps the paint's text metrics; the width comes from the parent.
        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;

            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        // A bitmap drawable whose bitmap was recycled draws nothing, including no highlight.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            return;
        }

        // The translate below is undone by restore, so later spans are drawn where they belong.
        canvas.save();

        // With no drawable the width is 0, so the highlight covers only the 2 extra pixels.
        int drawableWidth = drawable == null ? 0 : drawable.getBounds().width();
        //执行背景的绘制
        if (pressState.get() == 1) {
            // The rectangle is allocated once and its bounds are refreshed on every pressed draw,
            // so later changes in position or size are picked up.
            if (highlightRect == null) {
                highlightRect = new Rect();
            }
            //右侧多留 2 像素
            highlightRect.set((int) x, top, (int) x + drawableWidth + 2, bottom);
            canvas.drawRect(highlightRect, highlightPaint);
        }

        if (drawable != null) {
            Rect rect = drawable.getBounds();
            FontMetrics fm = paint.getFontMetrics();
            // Centers the drawable in the text's ascent-to-descent height from the line top; text
            // height 30 and drawable height 20 give top + 5.
            canvas.translate(x, top + ((fm.descent - fm.ascent) - rect.bottom + rect.top) / 2f);
            drawable.draw(canvas);
        }
        canvas.restore();
    }
}
