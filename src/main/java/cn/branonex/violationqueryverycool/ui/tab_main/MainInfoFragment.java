/*
 * Extends the shared information list with a non-scrolling layout manager, an adapter tied to the
 * category name passed in the arguments, pull-to-refresh that goes through refreshOnPull, and the
 * main-tab scroll listener.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.branonex.violationqueryverycool.ui.tab_main.adapter.MainInfoAdapter;
import cn.branonex.violationqueryverycool.widget.pager.NoScrollLayoutManager;

import com.dratetia.libraries.clinfo.ui.info.FragmentInformation;
import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Information list shown inside a main tab.
 */
public class MainInfoFragment extends FragmentInformation {

    @Override
    protected InfoAdapter getAdapter() {
        recyclerView.setLayoutManager(new NoScrollLayoutManager(getActivity()));
        // When there are no arguments or no "cate_name" key, the category name is an empty string,
        // never null.
        String cateName = getArguments() != null ? getArguments().getString("cate_name", "") : "";
        return new MainInfoAdapter(this, getContext(), videoPlayer, cateName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshOnPull();
            }

            // Pulling to refresh is always allowed
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return true;
            }

        });
        // Attaches the main-tab scroll listener to the list; onDestroy removes all scroll
        // listeners again.
        recyclerView.addOnScrollListener(new BaseMainFragment.ScrollListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Public entry point for a refresh; the pull handler calls it too, so both paths reach
     * onPullRefresh.
     */
    public void refreshOnPull() {
        onPullRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a configuration change, so the items are laid out again for the
        // new configuration.
        adapter.notifyDataSetChanged();
    }
}
