/*
 * Scroll listener that, on every scroll callback, reports whether the first visible item lies past
 * position 1. It also calls onLoadMore when that position equals loadThreshold minus one.
 * Subclasses supply both reactions.
 */
package com.dratetia.module.usedcartrader.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CarDetailScrollObserver extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int loadThreshold;

    public abstract void onLoadMore();

    public abstract void onScrollPastThreshold(boolean isShow);

    public CarDetailScrollObserver(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
        // With the default threshold of 1, onLoadMore fires when position 0 is the first visible
        // item.
        this.loadThreshold = 1;
    }

    public final void setLoadThreshold(int loadThreshold) {
        this.loadThreshold = loadThreshold;
    }

    public final int getLoadThreshold() {
        return this.loadThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // For example, a first visible position of 2 reports true, while 0 or 1 reports false. The
        // callback runs on every scroll event, not only when the result changes.
        if (this.layoutManager.findFirstVisibleItemPosition() > 1) {
            onScrollPastThreshold(true);
        } else {
            onScrollPastThreshold(false);
        }
        // The check repeats on every scroll event, so onLoadMore runs again each time the position
        // still matches.
        if (this.layoutManager.findFirstVisibleItemPosition() == this.loadThreshold - 1) {
            onLoadMore();
        }
    }
}
