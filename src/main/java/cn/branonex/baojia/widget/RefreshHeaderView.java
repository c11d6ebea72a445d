/*
 * Pull-to-refresh header that turns an arrow image with the pull, spins it during refresh and
 * fades it out when refresh completes. The PtrUIHandler callbacks drive each step. Position
 * changes set a rotation in proportion to the pull. Refresh begin starts a looping animator from
 * the current angle. Refresh complete runs a fade whose end cancels the spin and restores alpha
 * and rotation.
 */
package cn.branonex.baojia.widget;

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

import cn.branonex.baojia.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View headerView;
    private ImageView arrowView;
    private ObjectAnimator rotateAnimator;

    public RefreshHeaderView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.bj_widget_pull_refresh_headview, this);
        arrowView = headerView.findViewById(R.id.clwelfare_pull_refresh_header_arrow);

        // Targets the rotation property at one turn per second, linear and repeating until
        // cancelled; onUIRefreshBegin replaces its values before each start.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1).setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        float startRotation = ViewCompat.getRotation(arrowView);
        // Starting from the current angle avoids a jump from where the pull left the arrow.
        rotateAnimator.setFloatValues(startRotation, startRotation + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(arrowView, "alpha", 1, 0).setDuration(600);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stopping the spin and restoring alpha 1 and rotation 0 leaves the arrow visible
                // and upright for the next pull.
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
        alphaAnimator.start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        float percent;
        // Example: pulled 60 px with a refresh offset of 120 gives 0.5, or 180 degrees, so the
        // arrow completes one full turn at the refresh point.
        percent = ptrIndicator.getCurrentPosY() * 1.f / offsetToRefresh;
        float rotation = percent * 360 * 1f;
        ViewCompat.setRotation(arrowView, rotation);
    }
}
