/*
 * Abstract list screen that inflates its layout once and wires a RecyclerView, a ListAdapter with
 * a load-more footer, and a pull-to-refresh frame. Subclasses supply data through the abstract
 * hooks: initData starts the first load, and onRefresh and onLoadMore are called by the pull frame
 * and the footer. Results come back through setItems or onDataLoaded. Those two methods choose
 * between the alert view and the rows, then end the pull refresh and set the footer state.
 */
package cn.branonex.violationqueryverycool.widget.listFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.widget.dratetia.ReloadPageAlertView;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class SimpleBaseFragment extends Fragment {

    public static final String TAG = null;
    protected ListAdapter adapter;
    private ViewGroup rootView;
    protected RecyclerView recyclerView;
    private DratetiaPtrRefresh ptrRefresh;
    private FootProvider footProvider;
    private LoadMoreView loadMore;
    private PageAlertView alertView;
    private ReloadPageAlertView reloadAlertView;
    /**
     * initViews replaces this with getLayoutManager(), which subclasses may override; the default
     * returns this field's LinearLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initViews and initData run only on the
        // first call, and later calls return the same view.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_list_simple, null);
            initViews(savedInstanceState);
        }
        return rootView;
    }

    /**
     * Order matters here. getParams runs before createAdapter, and the footer is registered and
     * bindAdapter called before the adapter is set on the RecyclerView. initData runs last, so
     * every view it may touch already exists.
     */
    private void initViews(Bundle savedInstanceState) {
        getParams();
        createAdapter();
        footProvider = new FootProvider();
        adapter.register(FootItem.class, footProvider);
        bindAdapter(adapter);
        recyclerView = rootView.findViewById(R.id.mutiRecyclerView);
        alertView = rootView.findViewById(R.id.tv_tip);
        reloadAlertView = rootView.findViewById(R.id.pagerAlert);
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        loadMore = new LoadMoreView(getActivity(), R.drawable.selector_list_item_white_gray, recyclerView);
        loadMore.setOnMoreListener(() -> onMoreRequested());
        footProvider.setFootView(loadMore);

        ptrRefresh = rootView.findViewById(R.id.clMulti_main_ptr_frame);
        // A pull may start only when the content is scrolled to its top, per the library's default
        // check; a started pull calls the subclass's onRefresh.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        ptrRefresh.disableWhenHorizontalMove(true);

        recyclerView.setAdapter(adapter);
        initData(savedInstanceState);
    }

    private void onMoreRequested() {
        onLoadMore();
    }


    /**
     * Overrides must assign the adapter field, because initViews registers the footer provider on
     * it right after this call.
     */
    protected void createAdapter() {
        adapter = new ListAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public abstract void onRefresh();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void bindAdapter(ListAdapter adapter);

    public abstract void onLoadMore();

    /**
     * Three cases, after hiding any visible reload alert. Null means the request failed: existing
     * rows are kept, and the network-error alert shows only when the list is empty. An empty list
     * shows the no-data alert. Anything else hides the alert and replaces all rows. Each branch
     * ends the pull refresh.
     */
    public void setItems(MultiTypeList mutilItems) {
        if (reloadAlertView != null) {
            if (reloadAlertView.getVisibility() == View.VISIBLE) {
                reloadAlertView.hide();
            }
        }
        if (mutilItems == null) {//请求失败
            if (adapter.getDataList() != null && adapter.getDataList().size() != 0) {
                refreshComplete();
            } else {
                alertView.setVisibility(View.VISIBLE);
                setNetError(alertView);
                refreshComplete();
            }
            return;
        }
        if (mutilItems != null && mutilItems.size() == 0) {//请求成功，没有数据
            alertView.setVisibility(View.VISIBLE);
            setNoData(alertView);
            refreshComplete();
        } else {
            alertView.setVisibility(View.GONE);
            adapter.replaceItems(mutilItems);
            refreshComplete();
        }
    }

    public abstract void setNetError(PageAlertView alertView);

    public abstract void setNoData(PageAlertView alertView);

    /**
     * A refresh goes through setItems, and otherwise the batch is appended. The footer compares
     * totalCount with this batch's size alone: totalCount 50 with a batch of 20 calls
     * showLoadMoreFooter, while totalCount 20 calls endLoadMore and stopLoadMore. A null batch
     * only stops the load-more footer.
     */
    public void onDataLoaded(MultiTypeList mutilItems, boolean isResh, int totalCount) {
        if (EmptyChecks.isNotNull(mutilItems)) {
            if (isResh) {
                this.setItems(mutilItems);
            } else if (adapter.getDataList() != null) {
                adapter.addItems(mutilItems);
            }
            if (totalCount > mutilItems.size()) {
                showLoadMoreFooter();
            } else {
                endLoadMore();
                stopLoadMore();
            }
        } else {
            stopLoadMore();
        }
    }

    public void refreshComplete() {
        ptrRefresh.refreshComplete();
    }

    public void stopLoadMore() {
        loadMore.showMore(false);
    }

    public void showLoadMoreFooter() {
        loadMore.hide();
    }

    public void endLoadMore() {
        loadMore.showMore(false);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        adapter.setHasMore(hasLoadMore);
    }

    public void setFootView(View footView) {
        footProvider.setFootView(footView);
    }

    /**
     * Empty hook; it runs first in initViews, before the adapter is created.
     */
    protected void getParams() {
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }
}
