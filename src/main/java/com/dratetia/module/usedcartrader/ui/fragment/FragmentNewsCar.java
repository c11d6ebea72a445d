/*
 * Lists cars for the current city through a NewsCarViewModel whose result LiveData feeds the
 * adapter. initData reads brand_id from the arguments and the city from LocalCityHelper, falling
 * back to a fixed city name, then refreshes and starts observing. Refresh calls loadCityOnly and
 * load-more calls loadCity, both with the current city. The isRefreshing flag they set decides
 * whether results replace or extend the list. autoRefresh lets callers switch the city and reload,
 * either directly or through a static bridge that supplies the default.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.adpter.NewsCarAdapter;
import com.dratetia.module.usedcartrader.model.ListLoadBaseBean;
import com.dratetia.module.usedcartrader.ui.activity.BrandListActivity;
import com.dratetia.module.usedcartrader.viewmodel.NewsCarViewModel;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.HashMap;

public class FragmentNewsCar extends ListFragment<NewsCarAdapter> {
    private HashMap cachedViews;
    private String brandId;
    private String city;
    /**
     * True at first so the initial result replaces the list.
     */
    private boolean isRefreshing = true;
    private BrandListActivity activity;
    private NewsCarViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BrandListActivity) {
            activity = (BrandListActivity) context;
        }
    }

    @Override
    public NewsCarAdapter getAdapter() {
        return new NewsCarAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Absent arguments or a missing key leave brandId as an empty string rather than null.
        if (arguments == null || (brandId = arguments.getString("brand_id")) == null) {
            brandId = "";
        }
        String localCity = LocalCityHelper.getCity(getContext());
        // When LocalCityHelper gives no city, a fixed default city name is used, so city is never
        // null.
        if (localCity == null) {
            localCity = "上海市";
        }
        city = localCity;
        ViewModel viewModel = ViewModelProviders.of(this).get(NewsCarViewModel.class);
        this.viewModel = (NewsCarViewModel) viewModel;
        // viewModel and city must be set before this call, because onRefresh passes city to the
        // assigned ViewModel.
        onRefresh();
        this.viewModel.getResult().observe(this, new Observer<ListLoadBaseBean<MultiTypeList>>() {
            @Override
            public void onChanged(ListLoadBaseBean<MultiTypeList> listLoadBaseBean) {
                onResult(listLoadBaseBean);
            }

            public final void onResult(ListLoadBaseBean<MultiTypeList> listLoadBaseBean) {
                stopRefresh();
                dismissLoading();
                // A null bean only stops the indicators and leaves the list untouched.
                if (listLoadBaseBean != null) {
                    UiState status = listLoadBaseBean.getStatus();
                    // Idle and Error show the empty view. Empty stops and hides load-more but
                    // still applies its data, and Loading shows load-more and applies its data.
                    if (UiState.Idle.INSTANCE.equals(status)) {
                        showEmpty();
                    } else if (UiState.Empty.INSTANCE.equals(status)) {
                        FragmentNewsCar.this.stopLoadMore();
                        FragmentNewsCar.this.hideLoadMore();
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
        // Refresh requests through loadCityOnly, and the flag makes its result replace the list.
        this.viewModel.loadCityOnly(city);
        isRefreshing = true;
    }

    @Override
    public void onLoadMore() {
        // Load-more requests through loadCity and marks the result for appending.
        this.viewModel.loadCity(city);
        isRefreshing = false;
    }

    /**
     * Default-argument bridge. Bit 0 of mask means newCity was omitted, so it becomes null and the
     * current city is kept. A non-null marker is rejected.
     */
    public static void autoRefreshWithDefaults(FragmentNewsCar fragment, String newCity, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: autoRefresh");
        }
        if ((mask & 1) != 0) {
            newCity = null;
        }
        // Example: mask 0 with newCity "X" switches the city to X and refreshes, while mask 1
        // discards newCity and refreshes with the current city.
        fragment.autoRefresh(newCity);
    }

    public final void autoRefresh(String newCity) {
        // A null argument keeps the current city. The refresh runs either way, and its result
        // replaces the list.
        if (newCity != null) {
            city = newCity;
        }
        onRefresh();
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
            // Replace after a refresh, append after load-more; null data is ignored.
            if (isRefreshing) {
                setItems(multiTypeList);
            } else {
                addItems(multiTypeList);
            }
        }
    }
}
