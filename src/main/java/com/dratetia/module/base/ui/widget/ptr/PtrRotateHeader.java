/*
 * Pull-to-refresh header that turns an arrow in step with the pull, spins it during a refresh, and
 * fades it out when the refresh ends. Position callbacks set the angle directly; refresh begin
 * starts an endless animator from that angle. Refresh complete runs a fade, and when the fade ends
 * it stops the spin and sets the arrow back to full opacity at zero rotation. The reset and
 * prepare callbacks do nothing.
 */
package com.dratetia.module.base.ui.widget.ptr;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dratetia.module.ownservice.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrRotateHeader extends FrameLayout implements PtrUIHandler {
    private View contentView;

    private ImageView arrowView;
    private ObjectAnimator rotateAnimator;

    public PtrRotateHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root the layout is attached to this header and the header itself is
        // returned, so contentView is this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.clos_widget_list_pull_refresh_headview, this);
        arrowView = (ImageView) contentView.findViewById(R.id.xlistview_header_arrow);
        // Target values are replaced in onUIRefreshBegin before each start, so this initial value never
        // shows.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // -1 makes the animator repeat until onUIRefreshComplete cancels it.
        rotateAnimator.setRepeatCount(-1);
    }

    // starts spinning the arrow endlessly from its current angle
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        float rotation = ViewCompat.getRotation(arrowView);
        // Starts from the angle the pull left, so the spin continues without a jump; each 1000 ms
        // cycle turns 359 degrees.
        rotateAnimator.setFloatValues(rotation, rotation + 359);
        rotateAnimator.start();
    }

    // fades the arrow out, then stops the spin and restores it
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The spin keeps running during the 600 ms fade.
        final ObjectAnimator stopAnimator = ObjectAnimator.ofFloat(arrowView, "alpha", 1, 0);
        stopAnimator.setDuration(600);
        stopAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The reset happens only when the fade ends; the listener's cancel callback is
                // empty, so a cancelled fade still reaches onAnimationEnd.
                rotateAnimator.cancel();
                ViewCompat.setAlpha(arrowView, 1);
                ViewCompat.setRotation(arrowView, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        stopAnimator.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        // Multiplying by 1f makes this float division, and the angle is not capped: with
        // offsetToRefresh 120, a header pulled to y 60 gives 0.5, or 180 degrees, and one pulled
        // to 240 gives 720 degrees.
        float percent = ptrIndicator.getCurrentPosY() * 1f / offsetToRefresh;
        float rotation = 1f * 360f;
        ViewCompat.setRotation(arrowView, percent * rotation);
    }

}
