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

    public static final ListFragmentBinder INSTANCE = new ListFragmentBinder();

    private ListFragmentBinder() {
    }

    public final void bind(PageViewModel<?> pageViewModel, SkeletonListFragment<?> listFragment2, String str, int i) {
        Intrinsics.checkParameterIsNotNull(pageViewModel, "");
        Intrinsics.checkParameterIsNotNull(listFragment2, "listFragment");
        Intrinsics.checkParameterIsNotNull(str, "tips");
        pageViewModel.getData().observe(listFragment2, new OffNullObserver<>(new FirstPageObserver(listFragment2, i)));
        pageViewModel.getNextData().observe(listFragment2, new OffNullObserver<>(new NextPageObserver(listFragment2)));
        pageViewModel.getState().observe(listFragment2, new OffNullObserver<>(new TipsStateObserver(listFragment2, str)));
        pageViewModel.getLoadMoreState().observe(listFragment2, new OffNullObserver<>(new LoadMoreStateObserver(listFragment2)));
    }

    static final class FirstPageObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;
        final int page;

        @Override
        public Object invoke(Object obj) {
            handleData((Collection) obj);
            return Unit.INSTANCE;
        }

        FirstPageObserver(SkeletonListFragment<?> listFragment2, int i) {
            super(1);
            this.listFragment = listFragment2;
            this.page = i;
        }

        public final void handleData(Collection<? extends Object> collection) {
            SkeletonListFragment<?> listFragment2 = this.listFragment;
            Intrinsics.areEqual((Object) collection, "");
            listFragment2.setData(collection, "", this.page);
        }
    }

    static final class NextPageObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;

        @Override
        public Object invoke(Object obj) {
            handleData((Collection) obj);
            return Unit.INSTANCE;
        }

        NextPageObserver(SkeletonListFragment<?> listFragment2) {
            super(1);
            this.listFragment = listFragment2;
        }

        public final void handleData(Collection<? extends Object> collection) {
            SkeletonListFragment<?> listFragment2 = this.listFragment;
            Intrinsics.areEqual((Object) collection, "");
            listFragment2.addMoreData(collection, 0);
        }
    }

    static final class TipsStateObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;
        final String tips;

        @Override
        public Object invoke(Object obj) {
            handleState((ViewState) obj);
            return Unit.INSTANCE;
        }

        TipsStateObserver(SkeletonListFragment<?> listFragment2, String str) {
            super(1);
            this.listFragment = listFragment2;
            this.tips = str;
        }

        public final void handleState(ViewState viewState) {
            if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
                this.listFragment.showNetError(false);
            } else if (Intrinsics.areEqual(viewState, ViewState.Hidden.INSTANCE)) {
                this.listFragment.showSkeletonTips(this.tips);
            } else if (viewState instanceof ViewState.Error) {
                SkeletonListFragment<?> listFragment2 = this.listFragment;
                String message = ((ViewState.Error) viewState).getMessage();
                if (message == null) {
                    message = "";
                }
                listFragment2.showError(message, false);
            }
        }
    }

    static final class LoadMoreStateObserver extends Lambda implements Function1 {
        final SkeletonListFragment<?> listFragment;

        @Override
        public Object invoke(Object obj) {
            handleLoadMoreState((ViewState) obj);
            return Unit.INSTANCE;
        }

        LoadMoreStateObserver(SkeletonListFragment<?> listFragment2) {
            super(1);
            this.listFragment = listFragment2;
        }

        public final void handleLoadMoreState(ViewState viewState) {
            if (Intrinsics.areEqual(viewState, ViewState.Hidden.INSTANCE)) {
                this.listFragment.finishLoadMore();
            } else if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
                this.listFragment.showNetError(true);
            } else if (viewState instanceof ViewState.Error) {
                SkeletonListFragment<?> listFragment2 = this.listFragment;
                String message = ((ViewState.Error) viewState).getMessage();
                if (message == null) {
                    message = "";
                }
                listFragment2.showError(message, true);
            }
        }
    }
}
