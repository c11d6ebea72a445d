/*
 * Draws a flat horizontal progress bar: a full-width background rectangle, then a
 * progress-coloured rectangle over it from the left edge. progress is a fraction of the view's
 * width, and setProgress stores it and requests a redraw.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CustomHorizontalProgress extends View {

    /**
     * Fraction of the width to fill; 0.25 on a 400-pixel-wide view fills pixels 0–100. The value
     * is not clamped.
     */
    private float progress;

    /**
     * 进度条的颜色
     */
    private int progressColor;
    private int backgroundColor;

    private Paint paint;

    public CustomHorizontalProgress(Context context) {
        super(context);
        init();
    }

    public CustomHorizontalProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomHorizontalProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both colours are set in init, so every constructor starts with the same colours; XML
        // attributes are not read.
        backgroundColor = 0xffe5e5e5;
        progressColor = 0xffFE7328;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, getWidth(), getBottom(), paint);

        paint.setColor(progressColor);
        // Drawn after the background so it covers it; reversing the two draws would hide the
        // progress.
        canvas.drawRect(0, 0, (int) (getWidth() * progress), getBottom(), paint);
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    /**
     * setProgressColor does not call invalidate, so a colour change shows only on the next redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
