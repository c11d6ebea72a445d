/*
 * Lists entries for one brand in a city, driven by a BrandListViewModel whose items LiveData feeds
 * the adapter. initData reads the brand id from the arguments and the city code from
 * CityPrefsHolder, then triggers the first refresh and starts observing. Refresh and load-more
 * pass the same id and city to the ViewModel, and the isRefreshing flag they set decides whether
 * results replace or extend the list. Results that arrive while refreshing also set the host
 * activity's title.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.adpter.BrandListAdapter;
import com.dratetia.module.usedcartrader.model.ListLoadBaseBean;
import com.dratetia.module.usedcartrader.ui.activity.BrandListActivity;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;
import com.dratetia.module.usedcartrader.viewmodel.BrandListViewModel;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.HashMap;

public final class FragmentBrandList extends ListFragment<BrandListAdapter> {
    private HashMap cachedViews;
    private String id;
    private String city;
    private BrandListViewModel viewModel;
    private boolean isRefreshing;
    private BrandListActivity activity;

    public FragmentBrandList() {
        // The first result must replace the list, so the flag starts true.
        isRefreshing = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is stored only when it is a BrandListActivity, and both the city lookup and the
        // title update go through this field.
        if (context instanceof BrandListActivity) {
            activity = (BrandListActivity) context;
        }
    }

    @Override
    public BrandListAdapter getAdapter() {
        return new BrandListAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A missing arguments Bundle or a missing brand_id key both leave id as an empty string,
        // so id is never null when passed to the ViewModel.
        if (arguments == null || (id = arguments.getString("brand_id")) == null) {
            id = "";
        }
        // Reads the city code through the host activity, which onAttach sets only when the host is
        // a BrandListActivity.
        city = CityPrefsHolder.Companion.getCityCode(activity);
        ViewModel viewModel = ViewModelProviders.of(this).get(BrandListViewModel.class);
        this.viewModel = (BrandListViewModel) viewModel;
        // Needs id, city and viewModel all set above, because onRefresh passes them straight to
        // the ViewModel.
        onRefresh();
        this.viewModel.getItems().observe(this, new Observer<ListLoadBaseBean<MultiTypeList>>() {
            @Override
            public void onChanged(ListLoadBaseBean<MultiTypeList> listLoadBaseBean) {
                onResult(listLoadBaseBean);
            }

            public final void onResult(ListLoadBaseBean<MultiTypeList> listLoadBaseBean) {
                stopRefresh();
                dismissLoading();
                // The title is updated only for refresh results, not for appended pages. A null
                // bean or a null title yields an empty title.
                if (isRefreshing) {
                    BrandListActivity brandListActivity = activity;
                    if (brandListActivity != null) {
                        String title;
                        if (listLoadBaseBean == null || (title = listLoadBaseBean.getTitle()) == null) {
                            title = "";
                        }
                        brandListActivity.setTitle(title);
                    }
                }
                if (listLoadBaseBean != null) {
                    UiState status = listLoadBaseBean.getStatus();
                    // Idle and Error show the empty view. Empty stops and hides load-more but
                    // applies any data, and Loading keeps load-more shown and applies its data.
                    if (UiState.Idle.INSTANCE.equals(status)) {
                        showEmpty();
                    } else if (UiState.Empty.INSTANCE.equals(status)) {
                        FragmentBrandList.this.stopLoadMore();
                        FragmentBrandList.this.hideLoadMore();
                        setListItems(listLoadBaseBean.getData());
                    } else if (UiState.Loading.INSTANCE.equals(status)) {
                        showLoadMore();
                        setListItems(listLoadBaseBean.getData());
                    } else if (status instanceof UiState.Error) {
                        showEmpty();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page for this brand and city; the flag makes the result replace
        // the list.
        this.viewModel.refresh(id, city);
        isRefreshing = true;
    }

    @Override
    public void onLoadMore() {
        // Fetches the following page with the same id and city; the flag makes the result append.
        this.viewModel.loadMore(id, city);
        isRefreshing = false;
    }

    public void clearCachedViews() {
        // The null check lets this run when no cache map exists.
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    private final void setListItems(MultiTypeList multiTypeList) {
        if (multiTypeList != null) {
            // Replace on refresh, append on load-more; null data leaves the list as it is.
            if (isRefreshing) {
                setItems(multiTypeList);
            } else {
                addItems(multiTypeList);
            }
        }
    }
}
