/*
 * Pull-to-refresh header whose arrow turns with the pull distance, spins while a refresh runs and
 * snaps back to zero when the refresh completes.
 */
package com.dratetia.support.cllistfragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends FrameLayout implements PtrUIHandler{
    private View headerView;

    private ImageView arrowView;
    private ObjectAnimator rotateAnimator;

    public PullRefreshHeader(Context context){
        super(context);
        initView();
    }

    private void initView(){
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.cllistfragment_widget_list_pull_refresh_headview, this);
        arrowView = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);

        // This single value is replaced in onUIRefreshBegin before each start.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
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
        float start = arrowView.getRotation();
        // Spins 359 degrees per second from the current angle and repeats until cancelled.
        rotateAnimator.setFloatValues(start, start + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The spin is cancelled before the angle is reset, so the arrow stays at 0.
        rotateAnimator.cancel();
        arrowView.setRotation(0);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        float progress = ptrIndicator.getCurrentPosY() *1.0f/ offsetToRefresh;
        // Example: an offset to refresh of 100 and a current position of 50 give progress 0.5, so
        // the arrow sits at 180 degrees. Past the offset it keeps turning beyond 360.
        arrowView.setRotation(progress * 360 * 1);
    }
}
