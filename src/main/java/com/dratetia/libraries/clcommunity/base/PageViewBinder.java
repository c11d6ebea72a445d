/*
 * Routes the four view-model streams to matching actions on one list fragment: the full page,
 * appended pages, page state and load-more state. Each stream gets its own action wrapped in an
 * OffNullObserver and observed with the fragment as lifecycle owner. bindWithDefaults can swap in
 * a default tips text and page size before it calls bind.
 */
package com.dratetia.libraries.clcommunity.base;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.support.cllistfragment.DataListFragment;

/**
 * Stateless singleton that wires a PageViewModel's four LiveData streams to a DataListFragment.
 */
public final class PageViewBinder {

    public static final PageViewBinder instance = new PageViewBinder();

    private PageViewBinder(){}

    // Bits 4 and 8 of mask select the default tips and page size.
    public static void bindWithDefaults(PageViewBinder binder, PageViewModel vm, DataListFragment listFragment, String tips, int pageSize, int mask, Object marker) {
        // For example, mask 12 replaces tips with the "no content" text and pageSize with 20,
        // while mask 0 keeps both passed values.
        if ((mask & 4) != 0) {
            tips = "暂无内容";
        }
        if ((mask & 8) != 0) {
            pageSize = 20;
        }
        binder.bind(vm, listFragment, tips, pageSize);
    }

    /**
     * tips must be non-null, though only StateAction reads it; pageSize reaches DataListAction
     * alone.
     */
    public final void bind(PageViewModel<?> vm, DataListFragment<?> listFragment, String tips, int pageSize) {
        Intrinsics.checkNotNullParameter(vm, "vm");
        Intrinsics.checkNotNullParameter(listFragment, "listFragment");
        Intrinsics.checkNotNullParameter(tips, "tips");
        // The fragment is cast to LifecycleOwner, so it must implement that interface. Each call
        // adds new observer objects, so a second bind on the same fragment adds a second set
        // alongside the first.
        vm.getData().observe((LifecycleOwner) listFragment, new OffNullObserver(new DataListAction(listFragment, pageSize)));
        vm.getNextData().observe((LifecycleOwner) listFragment, new OffNullObserver(new NextDataListAction(listFragment)));
        vm.getState().observe((LifecycleOwner) listFragment, new OffNullObserver(new StateAction(listFragment, tips)));
        vm.getLoadMoreState().observe((LifecycleOwner) listFragment, new OffNullObserver(new LoadMoreStateAction(listFragment)));
    }
}
