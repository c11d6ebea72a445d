/*
 * Draws the pull-to-refresh header as an arrow image that turns with the pull and spins while
 * refreshing. As the pull moves, onUIPositionChange sets the rotation to 360 degrees per full
 * refresh distance. onUIRefreshBegin starts an endless spin from that angle. onUIRefreshComplete
 * fades the arrow out, then stops the spin and restores alpha and rotation, so the next pull
 * starts upright and visible.
 */
package com.dratetia.module.usedcartrader.views.ptr;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dratetia.module.usedcartrader.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class DratetiaPtrHeader extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private ImageView arrowView;
    private ObjectAnimator rotateAnimator;

    public DratetiaPtrHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // the arrow is looked up among this view's children.
        headerView = LayoutInflater.from(context).inflate(R.layout.cluct_widget_list_pull_refresh_headview, this);
        arrowView = headerView.findViewById(R.id.xlistview_header_arrow);
        // The value 1 here is only a placeholder; onUIRefreshBegin sets the real start and end angles
        // before each start.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1).setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // Repeating forever with a linear interpolator gives a steady spin of one turn per second
        // until onUIRefreshComplete cancels it.
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        float startRotation = ViewCompat.getRotation(arrowView);
        // Starting at the angle the pull left avoids a jump when the spin begins.
        rotateAnimator.setFloatValues(startRotation, startRotation + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(arrowView, "alpha", 1, 0.0f).setDuration(600);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
        alpha.start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
            in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        float percent = ptrIndicator.getCurrentPosY() * 1.0f / offsetToRefresh;
        // Example: a pull of 50 px against a refresh offset of 100 px gives percent 0.5 and a 180
        // degree turn; pulling past the offset turns the arrow beyond one full turn.
        ViewCompat.setRotation(arrowView, 360 * percent * 1f);
    }
}
