/*
 * Scroll listener that reports the snapped item of a RecyclerView through a ValueListener. On each
 * scroll callback it passes the current snap position to onRemoved. When bit 1 of snapFlags is
 * set, it also calls onSelected once scrolling goes idle, but only if the position differs from
 * the last one stored in lastSnapPosition.
 */
package com.dratetia.libries.clvideolist.helper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * RecyclerView 吸附位置变化的滚动监听
 */
public final class SnapOnScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    private final SnapHelper snapHelper;
    private ValueListener positionListener;
    private int snapFlags;
    private int lastSnapPosition;
    public static final Companion Companion = new Companion(null);


    public SnapOnScrollListener(SnapHelper snapHelper, int snapFlags, ValueListener positionListener) {

        this.snapHelper = snapHelper;
        this.snapFlags = snapFlags;
        this.positionListener = positionListener;
        // Starting at -1 means the first idle check dispatches any real position.
        this.lastSnapPosition = -1 /* RecyclerView.NO_POSITION */;

    }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {


        // Masking with 0 always gives 0, so this block runs on every scroll callback regardless of
        // snapFlags.
        boolean notifyOnScroll = (this.snapFlags & 0) == 0;
        if (notifyOnScroll) {
            int currentPosition = ProgressHelper.getSnapPosition(this.snapHelper, recyclerView);
            ValueListener listener = this.positionListener;
            if (listener != null) {
                listener.onRemoved(currentPosition);
            }

            boolean positionChanged = this.lastSnapPosition != currentPosition;
            // A change seen with dy 0 is recorded here without calling onSelected, so a later idle
            // stop at that same position will not dispatch it.
            if (dy == 0 && positionChanged) {
                this.lastSnapPosition = currentPosition;
            }

        }
    }

    @Override
    public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {

        // 标记位 1 表示滚动停止后再通知选中位置
        if ((this.snapFlags & 1) == 1 && newState == 0) {
            this.dispatchSnapPosition(recyclerView);
        }

    }

    private final void dispatchSnapPosition(androidx.recyclerview.widget.RecyclerView recyclerView) {
        int position = ProgressHelper.getSnapPosition(this.snapHelper, recyclerView);
        if (this.lastSnapPosition != position) {
            ValueListener listener = this.positionListener;
            if (listener != null) {
                listener.onSelected(position);
            }

            this.lastSnapPosition = position;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
