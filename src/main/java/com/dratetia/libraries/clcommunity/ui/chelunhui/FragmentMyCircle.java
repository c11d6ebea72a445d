/*
 * Shows a circle forum list whose adapter depends on an integer type read from the arguments, with
 * load-more turned off. initData binds a CircleMyForumViewModel to the page through PageViewBinder
 * and then requests data. The adapter's retry callback, refreshData and MainAreaEvent all lead to
 * viewModel.refresh.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.base.PageViewBinder;
import com.dratetia.libraries.clcommunity.event.MainAreaEvent;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.MyCircleAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.CircleMyForumViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.MainCircleForumDecoration;
import com.dratetia.support.cllistfragment.DataListFragment;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentMyCircle extends DataListFragment<MyCircleAdapter> {

    public static final Companion Companion = new Companion();
    private CircleMyForumViewModel viewModel;
    /**
     * The default of 1 matches the fallback used when there is no arguments bundle.
     */
    private int type = 1;

    /**
     * The adapter is built from the current type field, so it must be created after initView has
     * read the argument. Its callback retries by running a full refresh.
     */
    @Override
    public MyCircleAdapter getAdapter() {
        return new MyCircleAdapter(type, () -> {
            refreshData();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initView() {
        super.initView();

        Bundle arguments = getArguments();
        // With a bundle but no "type" key, getInt returns 0, not 1.
        this.type = arguments != null ? arguments.getInt("type") : 1;

        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The unregister call has no isRegistered guard, so it relies on initView having registered
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onEvent(MainAreaEvent event) {
        // A MainAreaEvent arriving before initData would find viewModel still null.
        viewModel.refresh();
    }

    @Override
    public void refreshData() {
        viewModel.refresh();
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Load-more is turned off here, which matches the empty loadMore.
        setHasLoadMore(false);

        ViewModel viewModel = ViewModelProviders.of(this).get(CircleMyForumViewModel.class);
        this.viewModel = (CircleMyForumViewModel) viewModel;

        getMRecyclerView().addItemDecoration(new MainCircleForumDecoration());

        PageViewBinder binder = PageViewBinder.instance;

        CircleMyForumViewModel vm = this.viewModel;

        // The view model is bound to this fragment with its empty-state text before request is
        // issued.
        PageViewBinder.bindWithDefaults(binder, vm, this, "暂无车轮会内容", 0, 8, null);


        CircleMyForumViewModel vm2 = this.viewModel;

        vm2.request();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This newInstance is an instance method, so callers reach it through the static Companion
         * field.
         */
        public final FragmentMyCircle newInstance(int type) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);

            FragmentMyCircle fragment = new FragmentMyCircle();
            fragment.setArguments(bundle);

            return fragment;
        }


    }
}
