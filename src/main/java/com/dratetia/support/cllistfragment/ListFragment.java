/*
 * Base fragment for a list with pull-to-refresh and load-more. onCreateView inflates the layout
 * once, and initViews wires the subclass's adapter, the layout manager, a footer provider and the
 * refresh frame, then calls initData last. The footer's LoadMoreView calls onLoadMore, and a pull
 * on the frame calls onRefresh. The data methods forward to the adapter and then settle the
 * indicators: setItems ends the pull refresh, while addItems and updateItems set the footer state.
 * The tip methods drive the LoadingDataTipsView for empty, error and retry states. Subclasses
 * supply getAdapter, initData, onRefresh and onLoadMore.
 */
package com.dratetia.support.cllistfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.clutils.util.EmptyChecks;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 支持下拉刷新和加载更多的列表
 */
public abstract class ListFragment<A extends ListAdapter> extends Fragment{

    public static final String TAG = null;

    protected ViewGroup rootView;
    protected LoadingDataTipsView tipsView;
    protected ListFragmentPtrRefresh ptrRefresh;
    protected RecyclerView recyclerView;

    private A adapter;
    private LoadMoreView loadMoreHelper;
    private FootProvider footProvider;

    private RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState){
        // The inflated view is kept in rootView, so a later onCreateView returns it again without
        // running initViews a second time.
        if(rootView == null){
            rootView = (ViewGroup)inflater.inflate(R.layout.cllistfragment_fragment_list, null);
            initViews(savedInstanceState);
        }
        return rootView;
    }

    private void initViews(@Nullable Bundle savedInstanceState){

        // Runs before getAdapter, so a subclass can set up whatever its adapter needs.
        onPreInit();

        adapter = getAdapter();
        if (adapter == null){
            // A subclass that returns null from getAdapter stops setup here with this exception.
            throw new NullPointerException("the adapter can not be null");
        }

        recyclerView = (RecyclerView)rootView.findViewById(R.id.mutiRecyclerView);
        // Subclasses may override getLayoutManager; the default returns the field.
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        // footer loading
        footProvider = new FootProvider();
        // FootItem is registered before the adapter is attached, so the footer row has a provider
        // for its view type.
        adapter.register(FootItem.class, footProvider);
        loadMoreHelper = new LoadMoreView(getActivity(),
                R.drawable.cllistfragment_selector_list_item_white_gray,
                recyclerView);
        // When the LoadMoreView asks for more rows, the request goes to the subclass's onLoadMore.
        loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void getMore() {
                onLoadMore();
            }
        });
        footProvider.setFootView(loadMoreHelper);

        ptrRefresh = (ListFragmentPtrRefresh)rootView.findViewById(R.id.clMulti_main_ptr_frame);
        tipsView = (LoadingDataTipsView)rootView.findViewById(R.id.alertview);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                // Uses the pull library's default test of whether the content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                onRefresh();
            }
        });
        ptrRefresh.disableWhenHorizontalMove(true);

        // Set after the footer provider is registered and the frame is wired.
        recyclerView.setAdapter(adapter);

        // Called last, after the adapter is attached, so data loaded here can go straight into the
        // adapter.
        initData(savedInstanceState);

    }

    /**
     * 初始化前预处理
     */
    protected void onPreInit(){

    }

    /**
     * 停止下拉刷新
     */
    public void stopRefresh(){
        ptrRefresh.refreshComplete();
    }

    /**
     * 隐藏footer loading
     */
    public void hideLoadMore(){
        loadMoreHelper.setLoading(false);
    }

    /**
     * 展示footer loading
     */
    public void showLoadMore(){
        loadMoreHelper.showLoading();
    }

    /**
     * 停止底部刷新
     */
    public void stopLoadMore(){
        loadMoreHelper.setLoading(false);
    }

    protected RecyclerView.LayoutManager getLayoutManager(){
        return layoutManager;
    }

    /**
     * 设置有没有加载更多按钮
     * @param hasMore
     */
    public void setHasLoadMore(boolean hasMore){
        // Only flips the adapter's flag, which changes the row count it reports; no notify call is
        // made here.
        adapter.setHasMore(hasMore);
    }

    /**
     * 替换现有数据
     *
     * @param list
     */
    public void setItems(@Nullable MultiTypeList list){
        // A null list keeps the current rows, but the pull refresh is stopped either way.
        if(EmptyChecks.isNotNull(list)){
            adapter.replaceItems(list);
        }
        stopRefresh();
    }

    public void updateItems(@Nullable MultiTypeList list, boolean isAll, int totalCount){
        if(EmptyChecks.isNotNull(list)){
            if(isAll){
                adapter.replaceItems(list);
            }else{
                adapter.addItems(list);
            }
            // totalCount is compared with the size of the list passed in this call. For example,
            // totalCount 50 with a list of 20 shows the footer loading, while a list of 50 ends
            // it.
            if(totalCount > list.size()){
                showLoadMore();
            }else{
                stopLoadMore();
                hideLoadMore();
            }
        }else{
            // With a null list the footer loading is hidden and the rows are left as they are.
            hideLoadMore();
        }
    }

    /**在指定的位置添加数据
     *
     * @param list
     */
    public void insertItems(@Nullable MultiTypeList list, int position){
        adapter.insertItems(list, position);
    }

    /**
     * 插入一个 Item
     *
     * @param item
     * @param position
     */
    public void insertItem(@Nullable Object item, int position){
        adapter.insertItem(item, position);
    }

    /**
     * 删除数据
     *
     * @param o
     */
    public void removeItem(@Nullable Object o){
        adapter.removeItem(o);
    }

    /**
     * 移除数据，越界安全版本
     *
     * @param positionStart
     * @param itemCount
     */
    public void removeRange(int positionStart, int itemCount){
        adapter.removeRangeClamped(positionStart, itemCount);
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addItems(@Nullable MultiTypeList list){
        if(EmptyChecks.isNotNull(list)){
            adapter.addItems(list);
        }
        // The footer loading is hidden even when the list was null.
        hideLoadMore();
    }

    protected void hideLoadingTips(){
        tipsView.showLoading();
    }

    protected void showLoadingTips(){
        tipsView.hideContent();
    }

    public void dismissLoading(){
        tipsView.hideLoading();
    }

    /** The no-record tip, for a list that came back empty. */
    public void showEmpty(){
        // Passes non-empty text, so showEmptyState takes the icon branch with the no-record image.
        showEmptyState("暂无数据");
    }

    /**
     * 展示带图提示控件
     *
     * @param imageResId
     * @param text
     */
    protected void showTipsWithIcon(int imageResId, String text){
        // A resource id of zero or less shows nothing.
        if(imageResId > 0){
            tipsView.showAlert(text, imageResId);
        }
    }

    /**
     * 用于展示错误提示信息
     *
     * @param text
     */
    protected void showTips(String text){
        tipsView.showError(text);
    }

    /**
     * 用于展示无数据状态
     *
     * @param text
     */
    protected void showEmptyState(String text){
        if(TextUtils.isEmpty(text)){
            // Empty text switches to the no-network retry view. A touch on that view calls
            // hideLoadingTips and then onRefresh.
            tipsView.showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                @Override
                public void onNoNetTouch(){
                    hideLoadingTips();
                    onRefresh();
                }
            });
        }else{
            showTipsWithIcon(R.drawable.cllistfragment_alert_no_record, text);
        }
    }

    /**
     * 展示无数据状态和加载更多错误提示
     * @param emptyState 如果为true展示无数据状态
     * @param loadMoreErrorText 加载更多动画展示错误信息
     * @param emptyText 无数据状态文字提示
     */
    protected void showStatusTips(boolean emptyState, String loadMoreErrorText, String emptyText){
        if(emptyState){
            showEmptyState(emptyText);
        }else{
            showLoadMoreError(loadMoreErrorText);
        }
    }

    protected void showLoadMoreError(String msg){
        if(TextUtils.isEmpty(msg)){
            // showRetryTips calls back here with fixed non-empty text, so this recursion stops
            // after one step.
            showRetryTips();
        }else{
            loadMoreHelper.showMessage(msg, true);
        }
    }

    protected void showRetryTips(){
        showLoadMoreError("点击重新加载");
    }

    /**
     * Invoked when the footer's LoadMoreView asks for more rows.
     */
    public abstract void onLoadMore();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * Invoked when a pull refresh begins and when the no-network retry view is touched.
     */
    public abstract void onRefresh();

    public abstract A getAdapter();

}
