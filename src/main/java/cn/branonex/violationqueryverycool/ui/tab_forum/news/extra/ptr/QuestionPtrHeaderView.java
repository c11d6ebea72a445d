/*
 * Arrow header for question lists, driven by the pull-to-refresh frame's UI callbacks and backed
 * by its own layout. Pulling rotates the arrow in proportion to the pull distance. Refresh start
 * stops voice playback and spins the arrow with a reused, infinitely repeating animator.
 * Completion fades the arrow out over 600 ms, then cancels the spin and restores opacity and zero
 * rotation. The arrow can also be hidden.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr;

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

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clchelunhelper.voice.VoicePlayer;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 问题列表用的下拉刷新头布局
 */
public class QuestionPtrHeaderView extends FrameLayout implements PtrUIHandler {

    private View contentView;
    private ImageView arrowView;
    private ObjectAnimator arrowAnimator;

    public QuestionPtrHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_questuion_list_pull_refresh_headview, this);
        arrowView = contentView.findViewById(R.id.xlistview_header_arrow);
        // The target value 1 is replaced by a start and end pair in onUIRefreshBegin before every
        // start.
        arrowAnimator = ObjectAnimator.ofFloat(arrowView,
                "rotation", 1).setDuration(1000);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        // Keeps spinning until the fade listener cancels it.
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }


    /**
     * GONE removes the arrow from layout. The rotation and fade calls still act on it while it is
     * hidden, because no callback checks its visibility.
     */
    public void setArrowVisible(boolean arrowVisible) {
        arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Stops any voice playback from the shared VoicePlayer once refresh starts.
        VoicePlayer.obtain(getContext()).stop();
        float currentRotation = ViewCompat.getRotation(arrowView);
        // The spin continues from the pulled angle. For instance, 360° animates to 719° on each
        // repeat, so the restart jump is a single degree.
        arrowAnimator.setFloatValues(currentRotation, currentRotation + 359);
        arrowAnimator.start();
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
                // Stopping only after the fade lets the arrow keep turning as it fades. Alpha and
                // rotation are then reset for the next pull.
                arrowAnimator.cancel();
                ViewCompat.setAlpha(arrowView, 1f);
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
        // 按指示器位置与刷新距离之比旋转箭头
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        // Rotation is a fraction of a full turn per refresh offset. For example, an offset of 200
        // and a position of 50 gives 0.25, which is 90°.
        final float percentOfHeaderView = ptrIndicator.getCurrentPosY() * 1.0f / mOffsetToRefresh;
        ViewCompat.setRotation(arrowView, percentOfHeaderView * 360 * 1.0f);
    }
}
