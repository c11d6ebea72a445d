/*
 * Draws a progress ring: a black full circle with a cyan arc over it that starts at twelve o'clock
 * and runs clockwise in proportion to progress over max. onMeasure makes the view square, using
 * the smaller spec size, and rescales the radius and stroke so the ring fills the square. onDraw
 * then draws both shapes from those scaled fields.
 */
package com.dratetia.clface.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.clface.R;

public class CircleProgressBar extends View {
    private int progress = 100;
    private int max = 100;
    private int strokeWidth = 20;
    private int radius = 75;
    SweepGradient gradient = null;
    private Paint paint = new Paint();

    private RectF rect = new RectF();
    private final TextPaint textPaint = new TextPaint();
    private Bitmap faceBitmap;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Redraws at once; setMax does not invalidate, so a new max shows only at the next redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{-0x16572, -0xc02e1c, -0x236972}, null);
        faceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face_circle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        final int width = MeasureSpec.getSize(widthSpec);
        final int height = MeasureSpec.getSize(heightSpec);

        int squareDim;  // the width and hight of content
        if (width > height) {
            squareDim = height;
        } else {
            squareDim = width;
        }
        // Radius and stroke are scaled by the same factor so that together they fill half the
        // square. For example, a 300 px square gives halfDim 150; from 75 and 20, contentWidth 95
        // gives stroke 20*150/95 = 31 and radius 150*75/95 = 118. Integer division rounds down,
        // and the fields keep the scaled values for the next measure. A result of zero keeps the
        // old sizes.
        int contentWidth = radius + strokeWidth;
        int halfDim = squareDim / 2;
        // reset stroke and radius

        int newStrokeWidth = strokeWidth * halfDim / contentWidth;
        int newRadius = halfDim * radius / contentWidth;
        if (newStrokeWidth > 0 && newRadius > 0) {
            strokeWidth = newStrokeWidth;
            radius = newRadius;
        }

        setMeasuredDimension(squareDim, squareDim);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        int cx = radius + strokeWidth;
        canvas.drawCircle(cx, cx, radius, paint);
        paint.setColor(0xFF3FD1E4);
        // Same circle as drawCircle, centred at radius + strokeWidth on both axes, so the arc lies
        // over the black ring.
        rect.set(strokeWidth, strokeWidth, strokeWidth + radius * 2, strokeWidth + radius * 2);

        final float startAngle = -90;
        float sweepAngle;
        // For example, progress 25 with max 100 gives 90 degrees, a quarter ring.
        sweepAngle = progress * 1.0f / max * 360;
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);

        // Every style is set again at the top of onDraw, so clearing the paint here leaves no
        // state between draws.
        paint.reset();

    }
}
