/*
 * Draws a ring-shaped progress indicator with two strokes. The first is a full-circle track, and
 * over it goes a progress arc that starts at the top and sweeps clockwise in proportion to
 * progress over max. The progress colour, progress and max come from the clcom_TextProgressBar
 * styleable attributes. The track colour and both stroke widths are fixed. Each setter only stores
 * its value and calls invalidate, and onDraw recomputes the geometry from the current fields.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 环形进度条
 */
public class CircleProgressBar extends View {

    /**
     * One Paint is shared by both arcs, so onDraw sets its colour and stroke width before each
     * drawArc.
     */
    private Paint paint;
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private RectF arcBounds = new RectF();

    private int progressColor;
    private int trackColor;
    private int max;
    private int progress;
    private float progressStrokeWidth;
    private float trackStrokeWidth;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults apply when an attribute is absent: white progress, progress 0, max 100.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.clcom_TextProgressBar, defStyleAttr, 0);
        progressColor = a.getColor(R.styleable.clcom_TextProgressBar_progressColor, Color.WHITE);
        progress = a.getInteger(R.styleable.clcom_TextProgressBar_progress, 0);
        max = a.getInteger(R.styleable.clcom_TextProgressBar_max, 100);
        a.recycle();

        // In the layout editor the resource lookup is skipped, so trackColor stays 0 and the track
        // draws transparent.
        if (!isInEditMode()) {
            trackColor = getResources().getColor(R.color.clcom_divider);
        }

        initPaint();

    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景圆环
        int paddingLeft = 0;
        int paddingTop = 0;
        // The box is inset by half the progress stroke so the stroke stays inside the view.
        // Padding is not applied, since both padding values are 0 and right and bottom subtract
        // none.
        arcBounds.left = progressStrokeWidth / 2 + paddingLeft;
        arcBounds.top = progressStrokeWidth / 2 + paddingTop;
        arcBounds.right = getMeasuredWidth() - progressStrokeWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - progressStrokeWidth / 2;

        paint.setColor(trackColor);
        paint.setStrokeWidth(trackStrokeWidth);
        // -90 degrees points to the top of the circle, so both arcs start at twelve o'clock.
        float offsetDegree = -90;
        canvas.drawArc(arcBounds, offsetDegree, 360, false, paint);

        float sweepDegree;
        arcBounds.left = progressStrokeWidth / 2 + paddingLeft;
        arcBounds.top = progressStrokeWidth / 2 + paddingTop;
        arcBounds.right = getMeasuredWidth() - progressStrokeWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - progressStrokeWidth / 2;
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressStrokeWidth);
        // For example, progress 25 with max 100 gives 90 degrees, a quarter ring from the top to
        // the right.
        sweepDegree = progress * 360.0F / max;
        canvas.drawArc(arcBounds, offsetDegree, sweepDegree, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaint() {
        // Fixed widths in pixels: the progress stroke is thicker than the track so it covers it.
        progressStrokeWidth = DensityUtils.dpToPx(3.0F);
        trackStrokeWidth = DensityUtils.dpToPx(2.0F);
        paint = new Paint();

        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressStrokeWidth);
    }
}
