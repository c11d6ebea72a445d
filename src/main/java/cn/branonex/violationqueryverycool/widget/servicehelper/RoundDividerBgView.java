/*
 * Text view that draws a grey divider across the screen width and can animate it into a
 * white-filled bump. Its frames come from DividerPathCache.INSTANCE, either at once when already
 * built or through an async build that sets pathsReady and fires the ReadyCallback. A
 * ValueAnimator maps values 0 to 100 onto frame indexes for startAnimation and reverseAnimation.
 * showFullPath jumps to the last frame. The animator is dropped on detach and rebuilt on attach.
 */
package cn.branonex.violationqueryverycool.widget.servicehelper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RoundDividerBgView extends AppCompatTextView {

    /**
     * 动画部分
     */
    private int animationMax = 100;
    private ValueAnimator animator;

    private Path currentPath;
    private List<Path> paths;
    private Paint fillPaint, strokePaint;
    private int screenWidth;
    private int dividerY;
    private int bumpWidth;
    private int strokeWidth;

    public RoundDividerBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the same formulas as DividerPathCache, so the plain line drawn before any frame
        // sits on the frames' baseline.
        dividerY = DensityUtils.dpToPx(30f);
        bumpWidth = (int)((double)dividerY * 2.4);
        strokeWidth = 1;
        initView();
    }

    private void initView() {
        // The context must be an Activity, because the next line casts it to read the window's
        // display width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        paths = new ArrayList<>();

        //画笔
        {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setAntiAlias(true);

            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(DensityUtils.dpToPx(1f));
            // This later call wins, so the outline is 1 px wide.
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(Color.parseColor("#d2d2d2"));
            strokePaint.setAntiAlias(true);
        }

        if(DividerPathCache.INSTANCE.getPaths().isEmpty()){
            DividerPathCache.INSTANCE.prepareAsync(getContext().getResources().getDisplayMetrics().widthPixels, list -> {
                // The callback runs on the main thread. paths is set before pathsReady and
                // onReady, so a listener sees frames in place.
                paths = DividerPathCache.INSTANCE.getPaths();
                pathsReady = true;
                if(callBack != null) callBack.onReady();
                return null;
            });
        }else {
            paths = DividerPathCache.INSTANCE.getPaths();
            pathsReady = true;
        }

        //循序渐进的绘制
        createAnimator();

    }

    private void createAnimator() {
        // Keyframes 0, 0, 0, 100 hold frame 0 for the first two thirds of the interpolated
        // fraction. With the decelerate curve that lasts until 1 - (1 - t)² = 2/3, about t = 0.42,
        // roughly 207 ms of 490, before frames climb to 100.
        animator = ValueAnimator.ofInt(0, 0, 0, animationMax);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(490);
        animator.addUpdateListener(animation -> {
            onAnimationUpdate(animation);
        });
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // An index past the end, such as while paths is still empty, keeps the current frame
        // unchanged.
        if ((Integer)animation.getAnimatedValue() > paths.size() - 1)
            return;
        currentPath = paths.get((Integer)animation.getAnimatedValue());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height extends one stroke width below the baseline at dividerY.
        setMeasuredDimension(screenWidth, dividerY + strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill is drawn before stroke so the grey outline stays visible over the white area.
        if(currentPath == null){
            canvas.drawLine(0,dividerY,screenWidth,dividerY,strokePaint);
            return;
        }

        canvas.drawPath(currentPath, fillPaint);
        canvas.drawPath(currentPath, strokePaint);
    }

    public boolean pathsReady = false;

    public void showFullPath() {
        // Does nothing until frames are loaded.
        if (paths.isEmpty()) return;
        currentPath = paths.get(paths.size() - 1);
        invalidate();
    }

    public void startAnimation() {
        if(animator != null)
            animator.start();
    }

    public void reverseAnimation() {
        // Does nothing while the view is detached, since the animator is then null.
        if(animator != null)
            animator.reverse();
    }

    /**
     * Called on detach; the animator is created again when the view is reattached.
     */
    private void releaseAnimator() {
        animator.removeAllUpdateListeners();
        animator.cancel();
        animator = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(animator == null)
            createAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnimator();
    }

    public interface ReadyCallback {
        void onReady();
    }

    private ReadyCallback callBack;

    /**
     * onReady fires only after an async load. If frames were cached at construction, pathsReady is
     * already true and no callback comes, so callers should check pathsReady first.
     */
    public void setCallBack(ReadyCallback callBack) {
        this.callBack = callBack;
    }

}
