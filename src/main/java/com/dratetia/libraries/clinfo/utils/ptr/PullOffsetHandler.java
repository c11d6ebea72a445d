/*
 * A refresh header that lets the base header handle each position change first, then reports to an
 * optional listener how far the pull moved since the previous callback.
 */
package com.dratetia.libraries.clinfo.utils.ptr;

import android.content.Context;

import com.dratetia.libraries.clinfo.widget.ptr.RefreshHeaderView;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullOffsetHandler extends RefreshHeaderView {

    OffsetListener listener;
    private int lastOffset = 0;

    public PullOffsetHandler(Context context, OffsetListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        // The delta is taken before lastOffset is updated, so positions 0, 30, 45, 20 yield 30,
        // 15, then -25.
        notifyPosition(ptrIndicator.getCurrentPosY() - lastOffset);
        lastOffset = ptrIndicator.getCurrentPosY();
    }

    public void notifyPosition(int offset) {
        if (listener != null) {
            listener.onPositionChange(offset);
        }
    }

    public interface OffsetListener {
        void onPositionChange(int distance);
    }

}
