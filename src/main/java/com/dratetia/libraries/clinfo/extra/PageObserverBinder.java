/*
 * Connects a PageViewModel to a DataListFragment. The fragment is the lifecycle owner for four
 * LiveData streams, and each stream is wrapped in OffNullObserver around one function object. Page
 * data and refresh data fill the list, the state stream drives the whole-list view with the
 * caller's tips text, and the footer state drives the load-more footer.
 */
package com.dratetia.libraries.clinfo.extra;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.clinfo.utils.OffNullObserver;
import com.dratetia.support.cllistfragment.DataListFragment;

public final class PageObserverBinder {

    public static final PageObserverBinder INSTANCE = new PageObserverBinder();

    private PageObserverBinder() {

    }


    /**
     * Throws if vm, listFragment or tips is null; the fragment must also be a LifecycleOwner, or
     * the cast below throws ClassCastException.
     */
    public final void bindPage(PageViewModel<?> vm, DataListFragment<?> listFragment, String tips, int type) {
        Intrinsics.checkNotNullParameter(vm, "vm");
        Intrinsics.checkNotNullParameter(listFragment, "listFragment");
        Intrinsics.checkNotNullParameter(tips, "tips");

        LiveData<?> pageData = vm.getPageData();
        LifecycleOwner owner = (LifecycleOwner) listFragment;
        // Lifecycle ownership makes each observer stop on its own when the fragment's lifecycle is
        // destroyed, so no manual removal is needed.
        pageData.observe(owner, (Observer) new OffNullObserver<>(new PageDataObserver(listFragment, type)));
        vm.getRefreshData().observe(owner, (Observer) new OffNullObserver<>(new RefreshDataObserver(listFragment)));
        vm.getStateData().observe(owner, (Observer) new OffNullObserver<>(new TipsStateObserver(listFragment, tips)));
        vm.getFooterState().observe(owner, (Observer) new OffNullObserver<>(new StateObserver(listFragment)));
    }

}
