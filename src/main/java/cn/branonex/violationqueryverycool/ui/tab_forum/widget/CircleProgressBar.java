/*
 * Draws a circular progress ring. First a full circle in the divider color is drawn as the track,
 * then an arc in the progress color covering progress/max of a turn, starting at the top and
 * running clockwise. Color, progress and max are read from styled attributes at construction and
 * can be changed through the setters. Each setter calls invalidate, so the next onDraw uses the
 * new value. initPaint sets the stroke widths and the shared Paint once, and onDraw reconfigures
 * that same Paint for each arc.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class CircleProgressBar extends View {

    private Paint paint;
    private float progressStrokeWidth;
    private float backgroundStrokeWidth;
    private RectF arcBounds = new RectF();
    private int progress;
    private int max;
    private int progressColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index from the TextProgressBar styleable. Progress defaults to 0,
        // max to 100 and the color to opaque white.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextProgressBar, defStyleAttr, 0);

        progressColor = a.getColor(3, 0xFFFFFFFF);
        progress = a.getInteger(2, 0);
        max = a.getInteger(0, 100);
        a.recycle();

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

        // The bounds are inset by half the progress stroke width so the stroke stays inside the
        // view. Both arcs use the same inset, so the track and the progress arc line up.
        arcBounds.left = 0 + progressStrokeWidth / 2;
        arcBounds.top = 0 + progressStrokeWidth / 2;
        arcBounds.right = getMeasuredWidth() - progressStrokeWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - progressStrokeWidth / 2;
        paint.setColor(getResources().getColor(R.color.divider));
        paint.setStrokeWidth(backgroundStrokeWidth);
        // The track is drawn first so that the progress arc paints over it.
        canvas.drawArc(arcBounds, -90, 360.0f, false, paint);

        arcBounds.left = 0 + progressStrokeWidth / 2;
        arcBounds.top = 0 + progressStrokeWidth / 2;
        arcBounds.right = getMeasuredWidth() - progressStrokeWidth / 2;
        arcBounds.bottom = getMeasuredHeight() - progressStrokeWidth / 2;
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressStrokeWidth);
        // For example, progress 25 with max 100 gives 90 degrees, a quarter ring from the top to
        // the right.
        float angle = 360.0f * progress / max;
        canvas.drawArc(arcBounds, -90, angle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaint() {
        // Both widths are converted from dp to pixels once, when the view is built.
        progressStrokeWidth = DensityUtils.dpToPx(3.0f);
        backgroundStrokeWidth = DensityUtils.dpToPx(2.0f);

        paint = new Paint();
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // STROKE style makes drawArc outline the ring instead of filling a wedge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressStrokeWidth);
    }
}
