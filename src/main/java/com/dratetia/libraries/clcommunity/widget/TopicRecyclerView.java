/*
 * Reports through one callback whether the list has scrolled past a fixed distance from its top,
 * and scrolls smoothly to an item so it lands at the top edge. The listener added in the
 * three-argument constructor reads the current vertical offset on each scroll event and passes
 * true or false to whichever callback was last set. The two shorter constructors delegate to that
 * constructor, so the listener is always installed.
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class TopicRecyclerView extends RecyclerView {
    private Function1<? super Boolean, Unit> visibilityCallback;
    /**
     * Returning -1, LinearSmoothScroller's SNAP_TO_START, aligns the target item's top with the
     * list's top instead of the nearest edge.
     */
    private SmoothScroller smoothScroller = (SmoothScroller)(new LinearSmoothScroller(this.getContext()) {
        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    });

    public TopicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addOnScrollListener(new OnScrollListener() {
            private final int scrollThreshold;
            private int lastScrollOffset;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
                this.lastScrollOffset = recyclerView.computeVerticalScrollOffset();
                Function1<? super Boolean, Unit> callback;
                // 滚动距离超过阈值时回调true，否则回调false
                if (this.lastScrollOffset > this.scrollThreshold) {
                    callback = TopicRecyclerView.this.visibilityCallback;
                    if (callback != null) {
                        callback.invoke(true);
                    }
                } else {
                    callback = TopicRecyclerView.this.visibilityCallback;
                    if (callback != null) {
                        callback.invoke(false);
                    }
                }

            }

            {
                // The threshold is converted once by DensityUtils when the listener is created,
                // before any onScrolled call can read it.
                this.scrollThreshold = DensityUtils.dpToPx(42.0F);
            }
        });
    }

    public TopicRecyclerView(Context context) {
        this(context, null);
    }

    public TopicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces any earlier callback; until one is set, scroll offsets are still read but nothing
     * is reported.
     */
    public final void setVisibilityCallback(Function1<? super Boolean, Unit> showFun) {
        Intrinsics.checkParameterIsNotNull(showFun, "showFun");
        this.visibilityCallback = showFun;
    }

    public final void scrollSmoothlyTo(int position) {
        // The target is stored on the one shared scroller even when no layout manager is attached;
        // in that case no scroll starts.
        this.smoothScroller.setTargetPosition(position);
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.startSmoothScroll(this.smoothScroller);
        }

    }

    public static final Function1 getVisibilityCallback(TopicRecyclerView view) {
        return view.visibilityCallback;
    }
}
