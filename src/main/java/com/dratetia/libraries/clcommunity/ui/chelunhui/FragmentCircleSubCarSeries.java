/*
 * Shows a paged list of ForumModel items for one category, driven by a CircleCarSeriesViewModel.
 * Callers create it through Companion.newInstance, which stores an int under "type". initView
 * reads that int back, and getAdapter hands it to each new CircleSubCarAdapter. initData must run
 * before requestCategory, loadMore or refreshData, because it creates the view model they delegate
 * to. Four observers turn the view model's first-page and next-page data and states into
 * DataListFragment calls.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.CircleSubCarAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.CircleCarSeriesViewModel;
import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentCircleSubCarSeries extends DataListFragment<CircleSubCarAdapter> {
    public static final Companion Companion = new Companion(null);
    /**
     * Set only in initData. Every use re-reads it and raises the uninitialized-property exception
     * named "vm" if it is still null.
     */
    private CircleCarSeriesViewModel viewModel;
    /**
     * Defaults to 1 until initView overwrites it from the arguments.
     */
    private int type = 1;

    @Override
    public CircleSubCarAdapter getAdapter() {
        // Reads type at call time, so an adapter built before initView runs gets the default 1.
        return new CircleSubCarAdapter(type);
    }

    @Override
    protected void initView() {
        super.initView();

        Bundle arguments = getArguments();

        // With no arguments bundle, type becomes 1. With a bundle that lacks the key,
        // Bundle.getInt returns 0, not 1.
        type = arguments != null ? arguments.getInt("type") : 1;
    }

    @Override
    public void initData(Bundle bundle) {
        // The view model is scoped to this fragment, so the same instance survives a configuration
        // change, and its LiveData replays the latest value to the observers below.
        ViewModel viewModel = ViewModelProviders.of(this).get(CircleCarSeriesViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026iesViewModel::class.java)");
        this.viewModel = (CircleCarSeriesViewModel) viewModel;

        CircleCarSeriesViewModel circleCarSeriesViewModel = this.viewModel;

        if(circleCarSeriesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

                circleCarSeriesViewModel.getSubData().observe(this, new OffNullObserver<List<ForumModel>>(list -> {
            Intrinsics.checkExpressionValueIsNotNull(list, "it");
            // A first page replaces the whole list. The empty string and 20 go unchanged to
            // DataListFragment, and addMoreData below receives the same 20.
            setData(list, "", 20);
            return Unit.INSTANCE;
        }));
        circleCarSeriesViewModel = this.viewModel;

        if(circleCarSeriesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

        circleCarSeriesViewModel.getNextSubData().observe(this, new OffNullObserver<List<ForumModel>>(list -> {
            Intrinsics.checkExpressionValueIsNotNull(list, "it");
            // Next-page results are appended to the current list instead of replacing it.
            addMoreData(list, 20);
            return Unit.INSTANCE;
        }));
        circleCarSeriesViewModel = this.viewModel;

        if(circleCarSeriesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

        // First-page state: Empty shows the full-screen empty text and Busy shows the loading
        // view. An Error shows its own message, or a fixed load-failure text when the message is
        // null. Any other ViewState changes nothing.
        circleCarSeriesViewModel.getSubState().observe(this, new OffNullObserver<ViewState>(state -> {
            if (Intrinsics.areEqual(state, ViewState.Empty.INSTANCE)) {
                showEmpty("暂无星云会");
            } else if (Intrinsics.areEqual(state, ViewState.Busy.INSTANCE)) {
                showLoading();
            } else if (state instanceof ViewState.Error) {
                String message = ((ViewState.Error) state).getMessage();
                showError(message == null ? "加载失败" : message, false);
            }
            return Unit.INSTANCE;
        }));
        circleCarSeriesViewModel = this.viewModel;

        if(circleCarSeriesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }
        // Next-page state uses the same mapping with the paging variants: showNoMore for Empty,
        // showLoading(true) for Busy, and showError with true where the first-page path passes
        // false.
        circleCarSeriesViewModel.getSubNextState().observe(this, new OffNullObserver<ViewState>(state -> {
            if (Intrinsics.areEqual(state, ViewState.Empty.INSTANCE)) {
                showNoMore();
            } else if (Intrinsics.areEqual(state, ViewState.Busy.INSTANCE)) {
                showLoading(true);
            } else if (state instanceof ViewState.Error) {
                String message = ((ViewState.Error) state).getMessage();
                showError(message == null ? "加载失败" : message, true);
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * A null categoryID is ignored and nothing is requested. The fragment must be past
     * initData, or the missing view model throws.
     */
    public final void requestCategory(String categoryID) {
        if (categoryID != null) {
            CircleCarSeriesViewModel circleCarSeriesViewModel = viewModel;

            if(circleCarSeriesViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vm");
            }

            circleCarSeriesViewModel.requestCategory(categoryID);
        }
    }

    @Override
    public void loadMore() {
        CircleCarSeriesViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

        // Delegates paging to the view model, which owns the category and position being paged.
        viewModel.requestCategoryMore();
    }

    @Override
    public void refreshData() {
        CircleCarSeriesViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
        }

        viewModel.requestCategoryRefresh();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Writes the same "type" key that initView reads back.
         */
        public static FragmentCircleSubCarSeries newInstance(final int type) {
            Bundle args = new Bundle();
            args.putInt("type", type);
            FragmentCircleSubCarSeries fragment = new FragmentCircleSubCarSeries();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
