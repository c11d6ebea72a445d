/*
 * Image view that can paint a filled circle behind its image and pulse it with recorded volume.
 * onMeasure sets the base radius to half the width minus 30dp. show() makes the circle visible at
 * that radius and hide() turns it off. animateVolume grows the circle briefly through the
 * tempRadius property. The circle is drawn before the image, so the image stays on top.
 */
package com.branonex.libries.topic.widget;

import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.send.R;

public class VoiceBgView extends AppCompatImageView {

    private Paint circlePaint;
    private boolean circleVisible;

    private int tempRadius;
    private int radius;

    private int width;
    private int height;

    private Drawable deleteDrawable;
    /**
     * Cap on how far volume may push the circle past its base radius. init replaces the 30 with
     * 30dp converted to pixels.
     */
    private int maxRadius = 30;

    public VoiceBgView(Context context) {
        super(context);
        init(context);
    }

    public VoiceBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        circlePaint = new Paint();
        circlePaint.setColor(0xFFBDEDEF);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        deleteDrawable = getResources().getDrawable(R.drawable.cs_delete_voice_s);
        maxRadius = DensityUtils.dpToPx(30.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // For example, a 300px-wide view at 2x density gives 150 - 60 = 90px.
        radius = width / 2 - DensityUtils.dpToPx(30.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleVisible) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, tempRadius, circlePaint);
        }
        super.onDraw(canvas);
    }

    public void show() {
        circleVisible = true;
        tempRadius = radius;
        invalidate();
    }

    public void hide() {
        circleVisible = false;
        invalidate();
    }

    /**
     * Kept so that a new volume update is dropped while the previous 100ms animation is still
     * running.
     */
    ObjectAnimator animator;

    public void animateVolume(int volume) {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Each volume unit adds 4dp. At 2x density, volume 5 adds 40px, while volume 10 would add
        // 80px and is capped at maxRadius (60px).
        int rs = volume * DensityUtils.dpToPx(4.0f);
        if (rs > maxRadius) {
            rs = maxRadius;
        }
        // With only an end value, ObjectAnimator reads the start from getTempRadius and drives
        // setTempRadius by reflection, so those two methods must keep these names.
        animator = ObjectAnimator.ofObject(this, "tempRadius", new IntEvaluator(), radius + rs);
        animator.setDuration(100).start();
    }

    public int getTempRadius() {
        return tempRadius;
    }

    public void setTempRadius(int tempRadius) {
        this.tempRadius = tempRadius;
        Log.v("tempRadius", tempRadius + "");
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
