/*
 * Drives one arrow image in a pull-to-refresh header. While the user pulls, the arrow's rotation
 * follows the pull distance. While a refresh runs, it spins without stopping. When the refresh
 * completes, it fades out, then stops spinning and returns to full opacity and zero rotation.
 */
package com.dratetia.libraries.clcommunity.extra.refresh;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dratetia.libraries.clcommunity.R;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends FrameLayout implements PtrUIHandler {

    private View headView;
    private ObjectAnimator rotateAnimator;
    private ImageView arrowView;

    public PullRefreshHeader(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the layout is attached to the header and the header itself is
        // returned, so headView is this view.
        headView = LayoutInflater.from(context).inflate(R.layout.clcom_widget_list_pull_refresh_headview, this);
        arrowView = headView.findViewById(R.id.xlistview_header_arrow);
        // The single value is a placeholder that onUIRefreshBegin replaces before each start. The
        // linear, endlessly repeating animation turns the arrow at a steady rate, once per second.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1).setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        float startRotation = ViewCompat.getRotation(arrowView);
        // Spinning from the current angle continues from where the pull left the arrow instead of
        // snapping back first.
        rotateAnimator.setFloatValues(startRotation, startRotation + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(arrowView, "alpha", 1, 0).setDuration(600);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // These resets run only after the fade ends, so the arrow snaps back to zero
                // rotation and full opacity while invisible, ready for the next pull.
                rotateAnimator.cancel();
                ViewCompat.setAlpha(arrowView, 1f);
                ViewCompat.setRotation(arrowView, 0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        alphaAnim.start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        // One full turn per refresh threshold: with threshold 200 and posY 100, p is 0.5 and the
        // rotation is 180; pulling past the threshold keeps turning beyond 360.
        float p = ptrIndicator.getCurrentPosY() * 1.0f / mOffsetToRefresh;
        float rotation = 1.0f * p * 360;
        ViewCompat.setRotation(arrowView, rotation);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }
}
