/*
 * Draws the pull-to-refresh header as an arrow whose rotation follows the pull distance. The arrow
 * spins continuously while refreshing, then fades out and resets when refreshing completes. The
 * frame calls these PtrUIHandler methods, and only position change, refresh begin and refresh
 * complete act. Those three share the one arrow view and its spin animator.
 */
package com.dratetia.libraries.clinfo.widget.ptr;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dratetia.libraries.clinfo.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private ImageView arrowView;
    private ObjectAnimator arrowAnimator;

    public RefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.clinfo_widget_list_pull_refresh_headview, this);
        arrowView = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        // The target value given here is replaced by setFloatValues in onUIRefreshBegin. One turn
        // takes 1000 ms with linear timing and repeats until cancelled.
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1).setDuration(1000);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        float rotation = ViewCompat.getRotation(arrowView);
        // Starts from the current drag rotation, so the spin continues from where the pull left
        // the arrow.
        arrowAnimator.setFloatValues(rotation, rotation + 359);
        arrowAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Fades the arrow over 600 ms. Only when the fade ends is the spin cancelled and alpha and
        // rotation restored to 1 and 0 for the next pull.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(arrowView, "alpha", 1, 0).setDuration(600);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                arrowAnimator.cancel();
                ViewCompat.setAlpha(arrowView, 1f);
                ViewCompat.setRotation(arrowView, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alpha.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        // Rotation is proportional to pull progress. A position of 60 with an offset-to-refresh of
        // 120 gives scale 0.5 and 180 degrees, and reaching the offset gives one full turn.
        final float scale = ptrIndicator.getCurrentPosY() * 1f / mOffsetToRefresh;
        final float stepAngle = 360f * 1f;
        ViewCompat.setRotation(arrowView, scale * stepAngle);
    }

}
