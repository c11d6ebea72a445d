/*
 * Shows a two-column grid of list items for the forum id passed in the arguments, backed by a
 * ForumActivityListViewModel built through ForumViewModelFactory. loadData checks the id, wires up
 * the RecyclerView, adapter and footer, and registers three status observers before starting the
 * first load. loadMore and onRefresh only forward to the view model, so they depend on loadData
 * having created it. Resource statuses drive three views: the alert view for the first page, the
 * footer for paging, and the pull-to-refresh header for refreshes.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import com.dratetia.libraries.clcommunity.R;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.event.ForumRefreshEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ExerciseAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumRowUtils;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumActivityListViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumViewModelFactory;
import com.dratetia.libraries.clcommunity.ui.main.util.ExerciseDecoration;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.TipsToast;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentExercise extends ForumBaseFragment {
    public static final Companion Companion2 = new Companion(null);
    /**
     * Created at the start of loadData, so it exists even when the fid check then returns early.
     */
    private ExerciseAdapter adapter;
    /**
     * Assigned only once loadData passes the fid check. Until then, loadMore and onRefresh raise
     * the uninitialized-property exception.
     */
    private ForumActivityListViewModel viewModel;


    /**
     * Lets the span lookup and the observer callbacks read the private field. It throws the
     * uninitialized-property exception named "adapter" if called before loadData has created it.
     */
    public static final ExerciseAdapter getAdapter(final FragmentExercise owner) {
        ExerciseAdapter adapter = owner.adapter;

        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return adapter;
    }

    /**
     * Gives the retry listener access to the view model, with the same unset-field check.
     */
    public static final ForumActivityListViewModel getViewModel(final FragmentExercise owner) {
        ForumActivityListViewModel forumActivityListViewModel = owner.viewModel;

        if(forumActivityListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return forumActivityListViewModel;
    }

    @Override
    public void loadData() {
        adapter = new ExerciseAdapter("340_chelunhui_detail");
        Bundle arguments = getArguments();
        final String fid = arguments != null ? arguments.getString("fid") : null;
        CharSequence charSequence = fid;

        // A null or empty fid shows a toast and finishes the host activity, if one is attached. It
        // then returns, so no layout, view model or observers are set up.
        if(charSequence == null || charSequence.length() == 0) {
            TipsToast.showText(getActivity(), "非法参数");

            FragmentActivity activity = getActivity();

            if(activity != null) {
                activity.finish();
            }

            return;
        }

        // Each row has two spans, and the lookup below decides whether an item takes one or both.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        // ForumRowUtils items take one of the two columns, all other items span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                ExerciseAdapter adapter = getAdapter(FragmentExercise.this);
                Object item = getAdapter(FragmentExercise.this).getItem(position);
                Intrinsics.checkExpressionValueIsNotNull(item, "adapter.getItem(position)");
                // Example: with items A and B flattening to ForumRowUtils and C to any other
                // class, A and B get 1 span each and share a row, while C gets 2 and fills the
                // next row alone.
                return Intrinsics.areEqual(adapter.onFlattenClass(item), ForumRowUtils.class) ? 1 : 2;
            }
        });

        getRecyclerView().setLayoutManager(layoutManager);
        RecyclerView recyclerView = getRecyclerView();
        ExerciseAdapter exerciseAdapter = this.adapter;

        if(exerciseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(exerciseAdapter);
        getRecyclerView().addItemDecoration(new ExerciseDecoration());
        exerciseAdapter = this.adapter;

        if(exerciseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The footer comes from the base class. The observers below switch it between loading,
        // more, no-more and retry text.
        exerciseAdapter.addFooter(getMYFootView());
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        getRecyclerView().setBackgroundColor(-1);
        // The factory passes fid to the view model. Because ViewModelProviders keeps one instance
        // per fragment, the factory and its fid are used only when that instance is first created.
        ForumViewModelFactory factory = new ForumViewModelFactory(fid);
        ViewModel viewModel = ViewModelProviders.of(this, factory).get(ForumActivityListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        this.viewModel = (ForumActivityListViewModel) viewModel;
        ForumActivityListViewModel forumActivityListViewModel = this.viewModel;

        if(forumActivityListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // First-page load: FAILED shows a no-network retry view, and LOADING shows the full-screen
        // loading view. SUCCESS hides loading, then either fills the adapter and enables the
        // footer's more state, or shows the empty view with the footer at no-more. A null resource
        // is ignored.
        forumActivityListViewModel.getLoadStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public final void onChanged(final Resource<List<Object>> resource) {
                if(resource != null) {
                    UiState.Status status = resource.getStatus();

                    switch(status) {
                        case FAILED:
                            getAlertView()
                                    .showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                                        @Override
                                        public final void onNoNetTouch() {
                                            // Retries the first page, and its statuses come back
                                            // through this same observer.
                                            getViewModel(FragmentExercise.this).load();
                                        }
                                    });
                            break;
                        case LOADING:
                            getAlertView().showLoading();
                            break;
                        case SUCCESS:
                            getAlertView()
                                    .hideLoading();
                            List<Object> list = resource.getData();

                            if(list != null && !list.isEmpty()) {
                                getMYFootView().showMore(true);
                                getAdapter(FragmentExercise.this).setItems(resource.getData());
                            } else {
                                getAlertView()
                                        .showEmpty("无数据");
                                getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        });
        ForumActivityListViewModel forumActivityListViewModel1 = this.viewModel;

        if(forumActivityListViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Paging: FAILED turns the footer into a retry message, and LOADING shows the footer's
        // loading state. SUCCESS appends a non-empty page or marks the end. Any other status
        // resets the footer to showMore.
        forumActivityListViewModel1.getMoreStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public final void onChanged(final Resource<List<Object>> resource) {
                if(resource != null) {
                    UiState.Status status = resource.getStatus();
                    switch(status) {
                        case FAILED:
                            getMYFootView().showMessage("点击重新加载", true);
                            break;
                        case LOADING:
                            getMYFootView().showLoading();
                            break;
                        case SUCCESS:
                            getAlertView().hideLoading();
                            List<Object> list = resource.getData();

                            if(list != null && !list.isEmpty()) {
                                getAdapter(FragmentExercise.this).appendItems(resource.getData());
                                getMYFootView().showMore(true);
                            } else {
                                getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            }

                            break;
                        default:
                            getMYFootView().showMore(true);
                            break;
                    }
                }
            }
        });
        ForumActivityListViewModel forumActivityListViewModel2 = this.viewModel;

        if(forumActivityListViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Refresh results replace the items only on a non-empty SUCCESS. An empty result or any
        // other status keeps the current list.
        forumActivityListViewModel2.getRefreshStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public final void onChanged(final Resource<List<Object>> resource) {
                // Runs before the null check, so the pull-to-refresh header is released on every
                // emission, including failures and null resources.
                getPtrRefresh().refreshComplete();
                if(resource != null) {
                    UiState.Status status = resource.getStatus();
                    switch(status) {
                        case SUCCESS:
                            List<Object> list = resource.getData();
                            if(list != null && !list.isEmpty()) {
                                getMYFootView().showMore(true);
                                getAdapter(FragmentExercise.this).setItems(resource.getData());
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The footer starts at no-more, and a non-empty first page switches it to showMore.
        getMYFootView().showNoMore(getString(R.string.clui_no_more));
        ForumActivityListViewModel forumActivityListViewModel3 = this.viewModel;
        if(forumActivityListViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Started last, after the observers are attached and the footer is reset.
        forumActivityListViewModel3.load();
    }

    @Override
    public void loadMore() {
        ForumActivityListViewModel forumActivityListViewModel = this.viewModel;

        if(forumActivityListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        forumActivityListViewModel.more();
    }

    @Override
    public void onRefresh() {
        // Posted on the default EventBus before this list refreshes, so any subscriber to
        // ForumRefreshEvent is notified as well.
        EventBus.getDefault().post(new ForumRefreshEvent());
        ForumActivityListViewModel forumActivityListViewModel = this.viewModel;

        if(forumActivityListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        forumActivityListViewModel.refresh();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Fragment newInstance(final String fid) {
            // A null fid throws here. An empty one passes and is rejected later in loadData.
            Intrinsics.checkParameterIsNotNull(fid, "fid");

            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            FragmentExercise fragment = new FragmentExercise();
            fragment.setArguments(bundle);
            return (Fragment) fragment;
        }
    }
}
