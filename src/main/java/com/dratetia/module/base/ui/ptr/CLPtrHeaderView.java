/*
 * Pull-to-refresh header that turns an arrow image in step with the pull, spins it while
 * refreshing and fades it out on completion. It inflates its layout into itself and builds one
 * repeating rotation animator, which onUIRefreshBegin restarts from the arrow's current angle. The
 * fade in onUIRefreshComplete then cancels that animator and resets alpha and rotation, so the
 * next pull starts from an upright, visible arrow.
 */
package com.dratetia.module.base.ui.ptr;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dratetia.module.base.ui.R;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CLPtrHeaderView extends FrameLayout implements PtrUIHandler {

    private ImageView arrowImage;

    private ObjectAnimator rotateAnimator;

    private View headerView;

    public CLPtrHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.clbase_widget_list_pull_refresh_headview,
                this);
        arrowImage = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        // onUIRefreshBegin replaces the start and end values. Linear timing with infinite repeats
        // gives a steady spin of 359 degrees per second.
        rotateAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 1f).setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        float pivotX = ViewCompat.getRotation(arrowImage);
        // The spin starts from the angle the pull left the arrow at, so there is no visible jump;
        // each repeat covers 359 degrees.
        rotateAnimator.setFloatValues(pivotX, pivotX + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "alpha", 1f, 0f).setDuration(600);
        animator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs only after the 600 ms fade ends, so the arrow keeps spinning while it
                // fades.
                rotateAnimator.cancel();
                ViewCompat.setAlpha(arrowImage, 1f);
                ViewCompat.setRotation(arrowImage, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        float l = ptrIndicator.getCurrentPosY();
        // Rotation grows with pull distance, reaching a full turn at the refresh offset. For
        // example, an offset of 200 and a pull of 50 give 0.25, which is 90 degrees.
        float scale = l * 1.0f / mOffsetToRefresh;
        float pivotX = scale * 360 * 1f;
        ViewCompat.setRotation(arrowImage, pivotX);
    }


}
