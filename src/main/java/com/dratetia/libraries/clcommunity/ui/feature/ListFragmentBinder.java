/*
 * Connects a PageViewModel's four LiveData streams to a SkeletonListFragment: first-page data,
 * next-page data, page state and load-more state. Each stream gets its own Lambda handler wrapped
 * in OffNullObserver. The fragment is passed as the lifecycle owner, so delivery follows the
 * fragment's lifecycle and stops when it is destroyed. Each bind call adds a fresh set of four
 * observers, so calling it twice for one fragment makes every update arrive twice.
 */
package com.dratetia.libraries.clcommunity.ui.feature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dratetia.libraries.clcommunity.base.PageViewModel;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;

import java.util.Collection;

public final class ListFragmentBinder {

    /**
     * Stateless singleton; all per-fragment state lives in the observer objects that bind creates.
     */
    public static final ListFragmentBinder INSTANCE = new ListFragmentBinder();

    private ListFragmentBinder() {
    }

    /**
     * The tips text goes to the page-state observer for the Hidden case. pageSize is passed to
     * setData as its page argument.
     */
    public final void bind(PageViewModel<?> pageViewModel, SkeletonListFragment<?> listFragment, String tips, int pageSize) {
        Intrinsics.checkParameterIsNotNull(pageViewModel, "");
        Intrinsics.checkParameterIsNotNull(listFragment, "listFragment");
        Intrinsics.checkParameterIsNotNull(tips, "tips");
        pageViewModel.getData().observe(listFragment, new OffNullObserver<>(new FirstPageObserver(listFragment, pageSize)));
        pageViewModel.getNextData().observe(listFragment, new OffNullObserver<>(new NextPageObserver(listFragment)));
        pageViewModel.getState().observe(listFragment, new OffNullObserver<>(new TipsStateObserver(listFragment, tips)));
        pageViewModel.getLoadMoreState().observe(listFragment, new OffNullObserver<>(new LoadMoreStateObserver(listFragment)));
    }

    /**
     * Replaces the fragment's list with each first-page result, passing the page value given to
     * bind.
     */
    static final class FirstPageObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;
        final int page;

        @Override
        public Object invoke(Object obj) {
            handleData((Collection) obj);
            return Unit.INSTANCE;
        }

        FirstPageObserver(SkeletonListFragment<?> listFragment, int page) {
            super(1);
            this.listFragment = listFragment;
            this.page = page;
        }

        public final void handleData(Collection<? extends Object> collection) {
            SkeletonListFragment<?> listFragment = this.listFragment;
            Intrinsics.areEqual(collection, "");
            listFragment.setData(collection, "", this.page);
        }
    }

    /**
     * Appends each next-page result through addMoreData, always with 0.
     */
    static final class NextPageObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;

        @Override
        public Object invoke(Object obj) {
            handleData((Collection) obj);
            return Unit.INSTANCE;
        }

        NextPageObserver(SkeletonListFragment<?> listFragment) {
            super(1);
            this.listFragment = listFragment;
        }

        public final void handleData(Collection<? extends Object> collection) {
            SkeletonListFragment<?> listFragment = this.listFragment;
            Intrinsics.areEqual(collection, "");
            listFragment.addMoreData(collection, 0);
        }
    }

    /**
     * Maps page states onto the fragment: Empty shows the network-error view, Hidden shows the
     * skeleton tips text, and Error shows its message. Any other state is ignored. The false flag
     * marks these as first-page results, as opposed to load-more results.
     */
    static final class TipsStateObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;
        final String tips;

        @Override
        public Object invoke(Object obj) {
            handleState((ViewState) obj);
            return Unit.INSTANCE;
        }

        TipsStateObserver(SkeletonListFragment<?> listFragment, String tips) {
            super(1);
            this.listFragment = listFragment;
            this.tips = tips;
        }

        public final void handleState(ViewState viewState) {
            if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
                this.listFragment.showNetError(false);
            } else if (Intrinsics.areEqual(viewState, ViewState.Hidden.INSTANCE)) {
                this.listFragment.showSkeletonTips(this.tips);
            } else if (viewState instanceof ViewState.Error) {
                SkeletonListFragment<?> listFragment = this.listFragment;
                String message = ((ViewState.Error) viewState).getMessage();
                // A missing error message becomes an empty string, so showError never receives
                // null.
                if (message == null) {
                    message = "";
                }
                listFragment.showError(message, false);
            }
        }
    }

    /**
     * Same mapping for load-more results, with true flags: Hidden ends the load-more indicator,
     * Empty shows the network error and Error shows its message. Any other state leaves the list
     * unchanged.
     */
    static final class LoadMoreStateObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;

        @Override
        public Object invoke(Object obj) {
            handleLoadMoreState((ViewState) obj);
            return Unit.INSTANCE;
        }

        LoadMoreStateObserver(SkeletonListFragment<?> listFragment) {
            super(1);
            this.listFragment = listFragment;
        }

        public final void handleLoadMoreState(ViewState viewState) {
            if (Intrinsics.areEqual(viewState, ViewState.Hidden.INSTANCE)) {
                this.listFragment.finishLoadMore();
            } else if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
                this.listFragment.showNetError(true);
            } else if (viewState instanceof ViewState.Error) {
                SkeletonListFragment<?> listFragment = this.listFragment;
                String message = ((ViewState.Error) viewState).getMessage();
                if (message == null) {
                    message = "";
                }
                listFragment.showError(message, true);
            }
        }
    }
}
