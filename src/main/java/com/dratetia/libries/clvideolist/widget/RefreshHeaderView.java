/*
 * Header for the pull-to-refresh layout whose arrow image shows progress. The arrow turns with the
 * pull distance, spins without end while refreshing, then fades out and snaps back. The layout
 * calls onUIPositionChange while the header moves, onUIRefreshBegin when loading starts and
 * onUIRefreshComplete when it ends; prepare and reset do nothing. One rotation animator is built
 * once and retargeted on each refresh.
 */
package com.dratetia.libries.clvideolist.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.dratetia.libries.clvideolist.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public final class RefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private ImageView arrowView;
    private ObjectAnimator rotateAnimator;

    public RefreshHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    private final void initViews(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_list_pull_refresh_headview, this);

        View arrowRaw = headerView.findViewById(R.id.xlistview_header_arrow);

        ImageView arrowImage = (ImageView) arrowRaw;
        arrowView = arrowImage;
        // Only the duration, interpolator and repeat count set here last. onUIRefreshBegin
        // overwrites the rotation values before every start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "rotation", 1.0F).setDuration(1000L);
        animator.setInterpolator((TimeInterpolator) (new LinearInterpolator()));
        // -1 is ValueAnimator.INFINITE, so the spin runs until the end of the fade in
        // onUIRefreshComplete cancels it.
        animator.setRepeatCount(-1);
        rotateAnimator = animator;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Keep spinning from wherever the pull left the arrow.
        float startRotation = ViewCompat.getRotation(arrowView);
        ObjectAnimator animator = rotateAnimator;
        if (animator != null) {
            // Each 1000 ms pass turns 359 degrees at a constant speed, then repeats from the same
            // start angle.
            animator.setFloatValues(new float[]{startRotation, startRotation + 359.0F});
        }
        animator = rotateAnimator;
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        // The fade runs while the arrow is still spinning. Only when it ends is the spin cancelled
        // and alpha and rotation restored, so the next pull begins at 0 degrees and full opacity.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "alpha", 1f, 0f).setDuration(600);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }

                ViewCompat.setAlpha(arrowView, 1f);
                ViewCompat.setRotation(arrowView, 0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Rotate the arrow in proportion to how far the header has been pulled.
        int refreshHeight = ptrFrameLayout.getOffsetToRefresh();
        int currentHeight = ptrIndicator.getCurrentPosY();
        // Example: an offset to refresh of 120 and a current position of 60 give 60 / 120 * 360 =
        // 180 degrees. Reaching the refresh offset is one full turn, and pulling further keeps
        // turning the arrow.
        float degree = ((float) currentHeight * 1.0f / (float) refreshHeight * (float) 360 * 1.0f);
        ViewCompat.setRotation(arrowView, degree);
    }
}
