/*
 * Shows a paged list of advisory records. initData gets an AdvisoryRecordViewModel, triggers the
 * first refresh and observes the ViewModel's items LiveData. Each emitted ListLoadBaseBean stops
 * the refresh and loading indicators, and its UiState then decides what the list shows. The
 * isRefreshing flag, set by onRefresh and onLoadMore, decides whether delivered data replaces the
 * list or is appended to it.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.adpter.AdvisoryRecordAdapter;
import com.dratetia.module.usedcartrader.model.ListLoadBaseBean;
import com.dratetia.module.usedcartrader.ui.activity.BrandListActivity;
import com.dratetia.module.usedcartrader.viewmodel.AdvisoryRecordViewModel;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.HashMap;

public final class FragmentAdvisoryRecord extends ListFragment<AdvisoryRecordAdapter> {
    private HashMap cachedViews;
    private AdvisoryRecordViewModel viewModel;
    /**
     * Starts true so the first delivered page replaces the list rather than being appended to it.
     */
    private boolean isRefreshing = true;
    private BrandListActivity brandListActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a typed reference to the host only when it is a BrandListActivity; for any other
        // host the field stays null.
        if (context instanceof BrandListActivity) {
            brandListActivity = (BrandListActivity) context;
        }
    }

    @Override
    public AdvisoryRecordAdapter getAdapter() {
        return new AdvisoryRecordAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ViewModel viewModel = ViewModelProviders.of(this).get(AdvisoryRecordViewModel.class);
        this.viewModel = (AdvisoryRecordViewModel) viewModel;
        // onRefresh dereferences this.viewModel, so the assignment above must come before this
        // call.
        onRefresh();
        this.viewModel.getItems().observe(this, new Observer<ListLoadBaseBean<MultiTypeList>>() {
            @Override
            public void onChanged(ListLoadBaseBean<MultiTypeList> listLoadBaseBean) {
                onResult(listLoadBaseBean);
            }

            public final void onResult(ListLoadBaseBean<MultiTypeList> listLoadBaseBean) {
                stopRefresh();
                dismissLoading();
                // A null bean only stops the indicators and leaves the list as it is.
                if (listLoadBaseBean != null) {
                    UiState status = listLoadBaseBean.getStatus();
                    // Idle and Error both show the empty view and leave the items alone. Empty
                    // stops and hides load-more but still applies its data, while Loading keeps
                    // load-more visible and applies its data.
                    if (UiState.Idle.INSTANCE.equals(status)) {
                        showEmpty();
                    } else if (UiState.Empty.INSTANCE.equals(status)) {
                        FragmentAdvisoryRecord.this.stopLoadMore();
                        FragmentAdvisoryRecord.this.hideLoadMore();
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
        AdvisoryRecordViewModel advisoryRecordViewModel = this.viewModel;
        // Refresh asks the ViewModel to clear rather than search, then marks the next delivered
        // result as a replacement.
        advisoryRecordViewModel.clear();
        isRefreshing = true;
    }

    @Override
    public void onLoadMore() {
        // Requests the next batch through search and flags the delivered result for appending.
        this.viewModel.search();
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
            // Example: after onRefresh a non-null list replaces all rows, and after onLoadMore the
            // same list is added below the existing rows. A null list leaves the rows unchanged.
            if (isRefreshing) {
                setItems(multiTypeList);
            } else {
                addItems(multiTypeList);
            }
        }
    }
}
