package cn.branonex.violationqueryverycool.ui.tab_main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseFragment;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A list page of the home tab (written from its callers, FragmentDiscoverRecommend and
 * MainInfoFragment): the subclass's layout holds a pull-to-refresh frame around the list; the
 * subclass makes the adapter in setupRecyclerView, and the list's footer asks onLoadMore for the
 * next page when the list is scrolled to its end. The first time the page shows with an empty
 * list, onVisibleRefresh pulls it to refresh.
 */
public abstract class BaseMainFragment<A extends BaseMultiAdapter<T>, T> extends BaseFragment {

    protected A adapter;
    protected View mainView;
    protected RecyclerView mRecyclerView;
    protected PtrFrameLayout ptrFrame;
    protected LoadMoreView loadingHelper;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    /** Binds the page's own views and observers; called before setupRecyclerView. */
    protected abstract void initData();

    /** Makes the adapter and decorates the list. */
    protected abstract void setupRecyclerView();

    protected abstract void onLoadMore();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutId(), container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        ptrFrame = view.findViewById(R.id.ptrFrame);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
        setupRecyclerView();
        loadingHelper = new LoadMoreView(getContext(), android.R.color.white, mRecyclerView);
        loadingHelper.setOnMoreListener(this::onLoadMore);
        adapter.addFooter(loadingHelper);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibleRefresh();
        }
    }

    protected void onVisibleRefresh() {
        if (adapter != null && adapter.getDataCount() == 0 && !ptrFrame.isRefreshing()) {
            ptrFrame.autoRefresh();
        }
    }

    protected void setRefreshEnabled(boolean enabled) {
        ptrFrame.setEnabled(enabled);
    }

    /** Holds image loads back while the list flings, and lets them go when it settles. */
    public static class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                Glide.with(recyclerView).pauseRequests();
            } else {
                Glide.with(recyclerView).resumeRequests();
            }
        }
    }
}
