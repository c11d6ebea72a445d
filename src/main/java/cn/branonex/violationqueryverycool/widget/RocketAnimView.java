/*
 * Animated view that draws a background and a cover image, a round window of a scrolling
 * moneyBitmap pattern, a rocket that flickers between three frames, and two centred text lines
 * below the cover. A Handler loop in drawRun ticks every 40 ms and asks for a redraw; each onDraw
 * renders one frame from frameCount and then increments it. startAnimation begins the loop.
 * finishAnimation makes the rocket fly out over 12 more ticks, after which the end listener and
 * runnable run. Detaching from the window removes the pending tick.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

import cn.branonex.violationqueryverycool.R;

public class RocketAnimView extends View {
    private Bitmap coverBitmap;
    private Bitmap bgBitmap;
    private Bitmap rocket1Bitmap;
    private Bitmap rocket2Bitmap;
    private Bitmap rocket3Bitmap;
    private Bitmap moneyBitmap;
    /**
     * Top-left positions that centre the rocket and the cover; onMeasure recomputes them on every
     * measure.
     */
    private int rocketX;
    private int rocketY;
    private int coverY;
    private int frameCount;
    private String text1 = "";
    private String text2 = "";
    private int text1Width;
    private int text2Width;
    /**
     * Used both for the text and for drawing the background and cover bitmaps.
     */
    private Paint textPaint = new Paint();

    /**
     * The shader tiles moneyBitmap in both directions, and drawFrame moves this matrix every frame
     * so the tiles shift.
     */
    private Matrix matrix;
    private BitmapShader bitmapShader;
    private Paint shaderPaint;

    public RocketAnimView(Context context) {
        super(context);
        initBitmaps(context);
    }

    private void initBitmaps(Context context) {
        moneyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_anim_money);
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_anim_bg);
        coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_anim_cover);
        rocket1Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_anim_rocket1);
        rocket2Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_anim_rocket2);
        rocket3Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket_anim_rocket3);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);

        // Widths are cached so drawFrame can centre the text without measuring it on every frame;
        // the setters keep them up to date.
        text1Width = (int) textPaint.measureText(text1);
        text2Width = (int) textPaint.measureText(text2);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.FILL);
        matrix = new Matrix();
        matrix.setTranslate(0, 0);
        bitmapShader = new BitmapShader(moneyBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);
        shaderPaint.setShader(bitmapShader);
    }

    public void setText1(String text) {
        text1 = text;
        text1Width = (int) textPaint.measureText(text1);
    }

    public void setText2(String text) {
        text2 = text;
        text2Width = (int) textPaint.measureText(text2);
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private boolean finishing = false;
    private Runnable endRunnable;
    private OnAnimEndListener listener;

    public void setListener(OnAnimEndListener listener) {
        this.listener = listener;
    }

    /**
     * Stops nothing by itself. drawRun sees the flag, counts countdown down once per tick, and
     * ends the loop when countdown reaches 0.
     */
    public void finishAnimation(Runnable runnable) {
        finishing = true;
        endRunnable = runnable;
    }

    /**
     * Ticks left in the fly-out. Twelve ticks of 40 ms take about 480 ms.
     */
    private int countdown = 12;
    private Runnable drawRun = new Runnable() {
        @Override
        public void run() {
            // Asks for a redraw on every tick, including the last one, so the final fly-out frame
            // is still drawn.
            postInvalidateDelayed(16);
            if (finishing) {
                if (countdown <= 0) {
                    if (listener != null) {
                        listener.onAnimEnd();
                    }
                    if (endRunnable != null) {
                        endRunnable.run();
                    }
                    // Returning without reposting ends the loop; only startAnimation starts it
                    // again.
                    return;
                } else {
                    countdown--;
                }
            }
            handler.postDelayed(this, 40);
        }
    };
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * view, so drawRun runs on that thread.
     */
    private Handler handler = new Handler();

    private void drawFrame(Canvas canvas, int frame) {
        int moneyBitmapHeight = moneyBitmap.getHeight();
        int moneyBitmapWidth = moneyBitmap.getWidth();
        int rocketBitmapHeight = rocket1Bitmap.getHeight();
        int rocketBitmapWidth = rocket1Bitmap.getWidth();
        // The pattern offset repeats every 30 frames. For example, at frame 45 it is 15/30, which
        // is half of the combined money and rocket height.
        int dropHly = (moneyBitmapHeight + rocketBitmapHeight) * (frame % 30) / 30;
        int dropHlx = (moneyBitmapWidth + rocketBitmapWidth) * (frame % 30) / 30;
        int drawLeft = 0;
        int drawTop = 0;

        canvas.save();
        canvas.drawBitmap(bgBitmap, rocketX, coverY, textPaint);
        canvas.drawBitmap(coverBitmap, rocketX, coverY, textPaint);
        // Moving the shader's local matrix shifts the tiles inside a circle that stays fixed, so
        // the pattern appears to scroll.
        matrix.setTranslate(-dropHly, dropHlx + rocket1Bitmap.getHeight());
        bitmapShader.setLocalMatrix(matrix);
        // The radius is half the smaller of rocket1's width and rocket2's height, minus 10dp.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(rocket1Bitmap.getWidth() / 2, rocket2Bitmap.getHeight() / 2) - DensityUtils.dpToPx(10), shaderPaint);
        canvas.restore();

        drawLeft = rocketX;
        drawTop = rocketY;
        // During the fly-out, both coordinates are scaled by countdown out of 12, with the integer
        // division done first. The rocket moves from about its centred spot to y 0 and x equal to
        // the view width. Example: with width 1080, rocketX 390, rocket width 300 and rocketY 500,
        // countdown 12 gives left 1080 − 57 × 12 = 396 and top 41 × 12 = 492; countdown 0 gives
        // left 1080 and top 0.
        if (finishing) {
            drawTop = drawTop / 12 * countdown;
            drawLeft = getWidth() - (drawLeft + rocketBitmapWidth) / 12 * countdown;
        }
        // Draws one of the three rocket images per frame, cycling through them to make the
        // flicker.
        switch (frame % 3) {
            case 0:
                canvas.drawBitmap(rocket1Bitmap, drawLeft, drawTop, null);
                break;
            case 1:
                canvas.drawBitmap(rocket2Bitmap, drawLeft, drawTop, null);
                break;
            case 2:
                canvas.drawBitmap(rocket3Bitmap, drawLeft, drawTop, null);
                break;
        }

        // The text baselines sit 26sp and 52sp below the cover's bottom edge.
        float textY = coverY + coverBitmap.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics());
        float text2Y = coverY + coverBitmap.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 52, getResources().getDisplayMetrics());
        canvas.drawText(text1, (getWidth() - text1Width) / 2, textY, textPaint);
        canvas.drawText(text2, (getWidth() - text2Width) / 2, text2Y, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the measured size just set by super.onMeasure, so the values are valid on the
        // first measure.
        rocketX = (getMeasuredWidth() - rocket1Bitmap.getWidth()) / 2;
        rocketY = (getMeasuredHeight() - rocket1Bitmap.getHeight()) / 2;
        coverY = (getMeasuredHeight() - coverBitmap.getHeight()) / 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick, so the loop stops once the view is detached.
        handler.removeCallbacks(drawRun);
    }

    public void startAnimation() {
        // Resets the fly-out state so a finished animation can be run again.
        countdown = 12;
        finishing = false;
        frameCount = 0;
        handler.post(drawRun);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every draw advances frameCount, whether a tick or a layout pass triggered it, so extra
        // redraws speed up both the flicker and the pattern.
        drawFrame(canvas, frameCount++);
    }

}
