/*
 * Circular progress indicator that draws a thin ring around the view's bounds and a filled pie
 * slice inside it covering progress/max of a full turn. The constructor reads colors, inner
 * padding, max and progress from XML attributes, and setProgress or setMax stores a new value and
 * redraws. With no attributes, both colors are half-transparent white, padding is 5dp, and max and
 * progress are both 100, so the pie starts full.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;

public class TransVideoProgress extends View {
    /**
     * Both drawing passes share this paint, so onDraw sets color, style and stroke width before
     * each pass and the ring settings don't carry into the pie.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    private int progress;
    private int max;
    private int lineColor;
    private int circleColor;
    private float circlePadding;

    public TransVideoProgress(Context context) {
        this(context, null);
    }

    public TransVideoProgress(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TransVideoProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransVideoProgress, defStyle, 0);
        lineColor = a.getColor(R.styleable.TransVideoProgress_c_line_color, Color.argb(127, 255, 255, 255));
        circleColor = a.getColor(R.styleable.TransVideoProgress_circle_color, Color.argb(127, 255, 255, 255));
        circlePadding = a.getDimension(R.styleable.TransVideoProgress_circle_padding, DensityUtils.dpToPx(5.0f));
        max = a.getInteger(R.styleable.TransVideoProgress_c_max, 100);
        progress = a.getInteger(R.styleable.TransVideoProgress_c_progress, 100);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float strokeLine = 2;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeLine);
        // Insetting by the stroke width keeps the 2px ring inside the view instead of letting it
        // be clipped at the edges.
        rect.set(strokeLine, strokeLine, getWidth() - strokeLine, getHeight() - strokeLine);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        rect.set(circlePadding + strokeLine, circlePadding + strokeLine, getWidth() - circlePadding - strokeLine,
                getHeight() - circlePadding - strokeLine);
        // Fraction of a full turn, e.g. progress 25 with max 100 gives 25 * 360 / 100 = 90
        // degrees.
        float sweep = progress * 360f / max;
        // Start angle -90 is the top of the oval, so the slice grows clockwise from 12 o'clock,
        // and useCenter true fills it as a pie wedge.
        canvas.drawArc(rect, -90, sweep, true, paint);
    }

    public void setProgress(int progress) {
        Log.d("TransVideoProgress", "setProgress: " + progress);
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }
}
