/*
 * Shows the forum list for one category, passed in as categoryId and type. initView reads the
 * arguments first, then getAdapter builds a CircleForumAdapter from type. initData adds the item
 * decoration and gets a CircleForumViewModel, then binds it to this fragment through
 * PageViewBinder with an empty-state text and the value 20. It then requests the category.
 * Load-more and refresh just forward to the view model.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.base.PageViewBinder;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.CircleForumAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.CircleForumViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.MainCircleForumDecoration;
import com.dratetia.support.cllistfragment.DataListFragment;

/**
 * 论坛模块展示控件
 */
public final class FragmentCircleForum  extends DataListFragment<CircleForumAdapter>  {
    /**
     * Stays 1 until initView reads the arguments.
     */
    private int type = 1;
    private String categoryId;
    private CircleForumViewModel viewModel;
    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        categoryId = null != bundle ? bundle.getString("categoryId") : null;
        bundle = getArguments();
        // If a bundle exists but lacks "type", Bundle.getInt returns 0; the fallback of 1 applies
        // only when there are no arguments at all.
        type = null != bundle ? bundle.getInt("type") : 1;
    }

    @Override
    public CircleForumAdapter getAdapter() {
        // Built from the type read in initView, which runs first.
        return new CircleForumAdapter(type);
    }

    @Override
    public void loadMore() {
        viewModel.loadMore();
    }

    @Override
    public void refreshData() {
        viewModel.refresh();
    }

    @Override
    public void initData(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        getMRecyclerView().addItemDecoration(new MainCircleForumDecoration());
        //初始化viewModel
        viewModel = ViewModelProviders.of(this).get(CircleForumViewModel.class);
        //初始化基类管理
        PageViewBinder.instance.bind(viewModel, this, "暂无论坛内容", 20);
        //开始请求
        if(null != categoryId) viewModel.request(categoryId);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Writes the same "type" and "categoryId" keys that initView reads.
         */
        public FragmentCircleForum newInstance(String categoryId, int CategoryType) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", CategoryType);
            bundle.putString("categoryId", categoryId);
            FragmentCircleForum fragment = new FragmentCircleForum();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @org.jetbrains.annotations.NotNull
    public static final Companion Companion = new Companion();

}
