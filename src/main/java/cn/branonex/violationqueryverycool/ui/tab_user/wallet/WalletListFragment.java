/*
 * Abstract base for list screens. It inflates one layout holding a pull-to-refresh frame, a
 * RecyclerView with a load-more footer, and a loading/tips view. Subclasses are called through
 * addDelegate, onInit, onRefresh and onLoadMore; they load data there and report back through
 * setItems, addMoreItems and the error helpers. Those helpers update the ListAdapter, end the
 * pull-to-refresh animation, and switch the footer between more, hidden and message states. The
 * root view is kept after the first inflation, so view setup runs once per fragment instance.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh;
import com.dratetia.support.clutils.util.EmptyChecks;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class WalletListFragment extends Fragment {

    public static final String sFIRST_PAGE = null;

    private ViewGroup mRootView;

    protected RecyclerView mRecyclerView;

    protected ListAdapter mAdapter;

    private LoadMoreView mYFootView;

    private FootProvider mFootProvider;

    private LoadingDataTipsView mLoadingView;

    private ListFragmentPtrRefresh mPtrRefresh;

    /**
     * initViews replaces this with getLayoutManager(), whose default returns this field. A
     * subclass changes the manager by overriding getLayoutManager.
     */
    private RecyclerView.LayoutManager mDefaultManager = new LinearLayoutManager(getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same cached root, so initViews and onInit are not rerun when the
        // view is recreated.
        if (mRootView == null) {
            // Inflated without a parent, so the root's layout_* attributes from the XML are not
            // applied against the container.
            mRootView = (ViewGroup) inflater.inflate(R.layout.cllistfragment_fragment_list, null);
            initViews(savedInstanceState);
        }
        return mRootView;
    }

    private void initViews(Bundle savedInstanceState) {
        // Order matters: getParams runs before the adapter exists, and initAdapter must assign
        // mAdapter before the registrations that follow.
        getParams();
        initAdapter();
        mFootProvider = new FootProvider();
        // The footer type is registered before addDelegate, so subclasses add their item types to
        // an adapter that already handles FootItem.
        mAdapter.register(FootItem.class, mFootProvider);
        addDelegate(mAdapter);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.mutiRecyclerView);
        mDefaultManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mDefaultManager);
        mYFootView = new LoadMoreView(getActivity(), R.drawable.selector_list_item_white_gray, mRecyclerView);
        mYFootView.setOnMoreListener(new LoadMoreView.OnMoreListener() {

            @Override
            public void getMore() {
                // Footer taps and load-more triggers go straight to the subclass's onLoadMore.
                onLoadMore();
            }
        });

        mFootProvider.setFootView(mYFootView);
        mPtrRefresh = (ListFragmentPtrRefresh) mRootView.findViewById(R.id.clMulti_main_ptr_frame);
        mLoadingView = (LoadingDataTipsView) mRootView.findViewById(R.id.alertview);

        mPtrRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        mPtrRefresh.setPullToRefresh(true);
        mRecyclerView.setAdapter(mAdapter);
        // Runs last, so subclasses see the adapter, footer, refresh frame and tips view all wired.
        onInit(savedInstanceState);
    }

    /**
     * Override to supply another adapter; it must leave mAdapter non-null because initViews uses
     * it at once.
     */
    protected void initAdapter() {
        mAdapter = new ListAdapter();
    }

    /**
     * 设置刷新数据
     *
     * @param items      数据
     * @param msg        错误信息
     */
    public void setItems(MultiTypeList items, String msg) {
        // With null items only the refresh animation ends. With an empty list the adapter is
        // replaced, then cleared, and the empty-state view is shown with msg.
        if (EmptyChecks.isNotNull(items)) {
            mAdapter.replaceItems(items);
            if (items.size() == 0) {
                mAdapter.getDataList().clear();
                mAdapter.notifyDataSetChanged();
                showNoDataErrorMsg(msg);
            }
        }
        setRefreshComplete();
    }


    /**
     * 指定index后,插入到后面
     *
     * @param items 数据
     * @param index 位置
     */
    public void insertRangeItems(MultiTypeList items, int index) {
        mAdapter.insertItems(items, index);
    }

    public void insertItem(Object data) {
        mAdapter.addItem(data);
    }

    public void insertItem(Object data, int index) {
        mAdapter.insertItem(data, index);
    }

    public void removeItem(Object data) {
        mAdapter.removeItem(data);
    }

    public void removeRangeItemsInScope(@IntRange(from = 0) int startIndex, @IntRange(from = 0) int count) {
        mAdapter.removeRangeClamped(startIndex, count);
    }


    /**
     * 添加新的数据
     *
     * @param moreItems 要添加的数据
     */
    public void addMoreItems(MultiTypeList moreItems) {
        if (EmptyChecks.isNotNull(moreItems)) {
            mAdapter.addItems(moreItems);
        }

        setLoadMoreComplete();
    }

    /**
     * 改变指定位置item内容,notifyItemChanged无效时调用
     */
    public void changeItem(Object data) {
        mAdapter.replaceItem(data);
    }


    /**
     * 设置刷新数据, 需要刷新后调用refreshComplete
     *
     * @param items      数据
     * @param isRefresh  是否刷新
     * @param totalCount 总数据量
     * @param msg        错误信息
     */
    public void setItems(MultiTypeList items, boolean isRefresh, int totalCount, String msg) {
        // Null items leave the adapter untouched. A refresh with an empty list keeps the current
        // items and only shows the empty state.
        if (EmptyChecks.isNotNull(items)) {
            if (isRefresh) {
                if (items.size() == 0) {
                    showNoDataErrorMsg(msg);
                } else {
                    mAdapter.replaceItems(items);
                }
            } else {
                mAdapter.addItems(items);
            }

            // Example: totalCount 20 with 10 items hides the footer; totalCount 10 with 10 items
            // puts the footer back into its more state.
            if (totalCount > items.size()) {
                setLoadMoreOver();
            } else {
                setLoadMoreRestore();
                setLoadMoreComplete();
            }
        } else {
            setLoadMoreComplete();
        }
    }

    protected void showNoDataLoading() {
        mLoadingView.showLoading();
    }

    protected void hideNoDataLoading() {
        mLoadingView.hideContent();
    }

    /**
     * 显示空图
     *
     * @param resId 资源图id
     * @param msg   提示语
     */
    protected void showNoDataErrorMsg(int resId, String msg) {
        // A resId of 0 or less shows nothing.
        if (resId > 0)
            mLoadingView.showAlert(msg, resId);
    }


    protected void showTips(String error) {
        mLoadingView.showError(error);
    }

    /**
     * 显示空图
     *
     * @param msg 提示语
     */
    protected void showNoDataErrorMsg(String msg) {
        // An empty or null msg shows the no-network view and hides the footer. Otherwise the
        // no-record image is shown with msg.
        if (TextUtils.isEmpty(msg)) {
            mLoadingView.showNoNet();
            setLoadMoreOver();
        } else {
            showNoDataErrorMsg(R.drawable.clui_alert_no_record, msg);
        }
    }

    /**
     * 处理错误信息
     *
     * @param isRefresh  是否是刷新
     * @param msg        加载更多错误
     * @param refreshMsg 刷新错误
     */
    protected void handlerErrorMsg(boolean isRefresh, String msg, String refreshMsg) {
        // Refresh errors go to the full-page tips view, while load-more errors go to the footer
        // message.
        if (isRefresh) {
            showNoDataErrorMsg(refreshMsg);
        } else {
            showErrorMsg(msg);
        }
    }

    /**
     * 指定index前插入数据
     */
    public void insertRangeItemsInFirst(MultiTypeList items, int index) {
        mAdapter.insertItems(items, index);
    }

    public void setRefreshComplete() {
        mPtrRefresh.refreshComplete();
    }

    /**
     * 设置加载更多完成
     */
    public void setLoadMoreComplete() {
        mYFootView.showMore(false);
    }

    /**
     * 设置加载更多不可用
     */
    public void setLoadMoreOver() {
        mYFootView.hide();
    }

    /**
     * 设置加载更多恢复可用
     */
    public void setLoadMoreRestore() {
        mYFootView.showMore(false);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mAdapter.setHasMore(hasLoadMore);
    }

    /**
     * 显示加载更多错误信息
     */
    protected void showErrorMsg() {
        // Calls the String overload with a non-empty text, so the two overloads recurse only one
        // level.
        showErrorMsg("点击重新加载");
    }

    protected void showErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            showErrorMsg();
        } else {
            // Shows the message in the footer; the true flag is passed as is to
            // LoadMoreView.showMessage.
            mYFootView.showMessage(msg, true);
        }
    }

    public void setFootView(View footView) {
        mFootProvider.setFootView(footView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mDefaultManager;
    }

    public abstract void addDelegate(ListAdapter adapter);

    protected void getParams() {
    }

    public abstract void onInit(Bundle savedInstanceState);

    public abstract void onLoadMore();

    /**
     * 刷新回调
     */
    public abstract void onRefresh();

    protected void setBackgroundBg(@ColorInt int color) {
        mRootView.setBackgroundColor(color);
    }
}
