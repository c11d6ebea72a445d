/*
 * Draws a circular progress indicator on top of a text view: a background ring in circleColor, a
 * progress arc or filled sector in circleProgressColor starting at the top, an optional filled
 * disc and an optional percentage label. setProgress sets the arc at once, while setProgressByAnim
 * animates sweepAngle and startAngle through a ValueAnimator and has onDraw repaint on every
 * frame. progress, max and the two angles are the shared state; setting max or progress recomputes
 * the angles, and at most one animation runs at a time because each new one cancels the one stored
 * in progressAnim. With progress 0 the animated path instead plays a ring that grows to full and
 * then shrinks away.
 */
package cn.branonex.violationqueryverycool.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;

public class RoundProgressBar extends AppCompatTextView {

    /**
     * Degrees covered by the progress arc, from 0 to 360; the background ring covers the other 360
     * - sweepAngle degrees.
     */
    private float sweepAngle;
    /**
     * Where the progress arc starts; -90 is the top of the circle, and arcs run clockwise from
     * there.
     */
    private float startAngle;
    /**
     * Converts 0dp, so it is 0px and the radius comes down to centre - roundWidth.
     */
    private static final int circleOffset = (int) DensityUtils.dpToPx(0.0F);


    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Reused on every draw to hold the bounding square of the circle, so drawing allocates no new
     * rectangle.
     */
    private RectF progressRect = new RectF();

    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;

    /**
     * A value of 0 turns off the filled disc drawn behind the ring.
     */
    private int fillColor;

    private int max;
    private int progress;
    private boolean showProgressText;
    private int style;
    private ValueAnimator progressAnim;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = mTypedArray.getColor(5, Color.RED);
        circleProgressColor = mTypedArray.getColor(6, Color.GREEN);
        textColor = mTypedArray.getColor(2, Color.GREEN);
        textSize = mTypedArray.getDimension(3, 15);
        roundWidth = mTypedArray.getDimension(7, 5);
        max = mTypedArray.getInteger(0, 100);
        showProgressText = mTypedArray.getBoolean(9, true);
        style = mTypedArray.getInt(8, 0);
        progress = mTypedArray.getInt(1, 0);
        fillColor = mTypedArray.getColor(4, 0);
        mTypedArray.recycle();



        // Progress arcs start at the top of the circle.
        startAngle = -90f;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(roundWidth);
        circlePaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Runs the value read from XML through the same clamping and angle setup as later calls.
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the filled disc first so the ring and the label paint over it; it sets the shared
        // paint to FILL, so the style has to be set back to STROKE below.
        if(fillColor != 0 ){
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(fillColor);
            canvas.drawOval(progressRect,circlePaint);
        }


        // The x and y of the centre both come from the width alone; example: width 200 and
        // roundWidth 5 give centre 100, radius 95 and a square from 5 to 195.
        int centre = getWidth() / 2; //获取圆心的x坐标
        int radius = (int) (centre - roundWidth - circleOffset);//圆的半径

        progressRect.setEmpty();
        progressRect.set(centre - radius, centre - radius, centre + radius,
                centre + radius);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColor);
        // Draws only the part of the ring not covered by progress; example: progress 25 of 100
        // gives sweep 90, so this arc starts at 0° and covers 270°.
        canvas.drawArc(progressRect, startAngle+sweepAngle, 360f-sweepAngle, false, circlePaint);

        if (showProgressText && style == 0) {
            // Example: progress 1 and max 3 give 33.33 as a float, and the int cast drops the
            // fraction, giving 33.
            int percent = (int) (((float) progress /  max) * 100); //中间的进度百分比，先转换成float在进行除法运算，不然都为0
            float textWidth = textPaint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // Offset from the vertical centre to the baseline, so the glyphs sit centred on
            // getHeight()/2 rather than resting on it.
            float textDy=(textPaint.getFontMetrics().descent-textPaint.getFontMetrics().ascent)/2-textPaint.getFontMetrics().descent;
            canvas.drawText(percent + "%", centre - textWidth / 2, getHeight() / 2f + textDy, textPaint); //画出进度百分比
        }
        circlePaint.setColor(circleProgressColor);
        // Style 0 draws the progress as a ring segment; style 1 draws a pie sector joined to the
        // centre; any other style draws no progress.
        switch (style) {
            case 0: //描边
                circlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(progressRect, startAngle , sweepAngle, false, circlePaint);
                break;
            case 1: //实心
                circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With zero progress no sector is drawn, so style 1 shows only the background
                // ring.
                if (progress != 0)
                    canvas.drawArc(progressRect,startAngle , sweepAngle, true, circlePaint);  //根据进度画圆弧
                break;
        }

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Rejects a negative max, then re-applies the current progress so that it is clamped to the
     * new max and the angles are recomputed.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        setProgress(this.progress);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Rejects a negative value and clamps anything above max to max; postInvalidate queues a
     * redraw and can be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        // When max is 0 the arc is cleared and the stored progress stays as it was, which avoids
        // dividing by zero below.
        if (max == 0) {
            sweepAngle = 0f;
            startAngle = 0f;
            postInvalidate();
        }else if (progress <= max) {
            this.progress = progress;
            // Integer division happens before the result is stored in the float; example: progress
            // 7 of 100 gives 2520 / 100 = 25, so the sweep is 25° rather than 25.2°.
            sweepAngle=progress*360/max;
            startAngle=-90f;
            postInvalidate();
        }

    }
    /**
     * Same clamping as setProgress, but the arc is moved to its new size by an animation instead
     * of jumping there.
     */
    public synchronized void setProgressByAnim(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        // progressAnim is cleared before cancel because cancel fires onAnimationEnd, and that
        // listener only chains its next stage while it is still the stored animation.
        if (progressAnim != null) {
            ValueAnimator running = progressAnim;
            progressAnim = null;
            running.cancel();
        }
        // Progress 0, and any call made while max is 0 since clamping then gives 0, plays two
        // stages: 600ms growing the arc from 0 to a full circle, then 400ms shrinking it away.
        if(progress==0){
            sweepAngle=360f;
            startAngle=-90f;
            ValueAnimator progressAnimator=ValueAnimator.ofFloat(0,360);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle= (float) animation.getAnimatedValue();
                    AdLog.log(sweepAngle+"animator");
                    postInvalidate();
                }
            });
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Continues only if this animator is still the current one, so a cancelled or
                    // replaced run does not start the second stage.
                    if (progressAnim != animation) {
                        return;
                    }
                    final ValueAnimator progressAnimator1=ValueAnimator.ofFloat(0,360);
                    progressAnimator1.setInterpolator(new LinearInterpolator());
                    progressAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The start moves forward while the sweep shrinks, so the arc's end
                            // stays at the top and the arc draws back toward it; example: at 180
                            // the arc starts at 90° and covers 180°.
                            startAngle= -90f+(float) animation.getAnimatedValue();
                            sweepAngle=360f-(float) animation.getAnimatedValue();
                            AdLog.log(sweepAngle+"animator1");
                            postInvalidate();
                        }
                    });
                    progressAnimator1.setDuration(400);
                    progressAnim = progressAnimator1;
                    progressAnimator1.start();
                }
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnimator.setDuration(600);
            progressAnim = progressAnimator;
            progressAnimator.start();
        }else if (progress <= max) {
            this.progress = progress;
            // The target sweep is computed and stored first and then used as the animation's end
            // value, so the arc grows from 0 to it over 600ms.
            sweepAngle=progress*360/max;
            startAngle=-90f;
            ValueAnimator progressAnimator1=ValueAnimator.ofFloat(0,sweepAngle);
            progressAnimator1.setInterpolator(new LinearInterpolator());
            progressAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle= (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            progressAnimator1.setDuration(600);
            progressAnim = progressAnimator1;
            progressAnimator1.start();
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }



    public int getTextColor() {
        return textColor;
    }

    /**
     * Replaces the text view's own handling with a field update that onDraw does not read; the
     * label uses textPaint, whose colour was set in the constructor.
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    /**
     * Same as setTextColor: only the field changes, and textPaint keeps the size it was given in
     * the constructor.
     */
    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
