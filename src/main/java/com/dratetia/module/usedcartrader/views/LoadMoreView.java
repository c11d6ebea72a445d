/*
 * Footer view for a RecyclerView list that shows a loading, more or error state and asks a
 * listener for the next page once the list is scrolled to its end. setRecyclerView attaches a
 * scroll listener that reads the shared canLoadMore flag. showLoading sets the flag to true, and a
 * trigger sets it back to false before calling the OnLoadMoreListener, so each page request needs
 * a fresh showLoading call. The footer starts in the loading state.
 */
package com.dratetia.module.usedcartrader.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class LoadMoreView extends LinearLayout {

    public View footerView, loadingView, errorLayout, moreLayout;// 底部view

    public TextView moreText, errorText, loadingText;

    /**
     * 是否可以加载更多， 在列表已经滑到底端，但是当前有正在加载数据时，控制不让加载下一页数据
     */
    public boolean canLoadMore = false;

    public LoadMoreView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化view 从加载更多的xml中加载出来，并且把进度条和TextView找出来，一开始显示“正在加载”
     */
    private void init(Context mContext) {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams frame_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        {
            // Horizontal margins of 8dp are converted to pixels, so the footer is inset by the
            // same physical amount at any screen density.
            frame_params.leftMargin = DensityUtils.dpToPx(8.0f);
            frame_params.rightMargin = DensityUtils.dpToPx(8.0f);
        }
        footerView = LayoutInflater.from(mContext).inflate(R.layout.cluct_widget_listview_foot_view, null);
        loadingView = footerView.findViewById(R.id.viewflipper_load_weather);
        moreLayout = footerView.findViewById(R.id.more_layout);
        errorLayout = footerView.findViewById(R.id.error_layout);

        moreText = footerView.findViewById(R.id.more_view);
        errorText = footerView.findViewById(R.id.error_text);
        loadingText = footerView.findViewById(R.id.loading_text);

        addView(footerView, frame_params);

        // Only the loading part starts visible; the more and error parts stay hidden until
        // showError runs or a caller changes the view from getMoreView.
        loadingView.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void setBackGround(int resId) {
        footerView.setBackgroundResource(resId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast requires a LinearLayoutManager or a subclass of it; any other layout
                // manager throws ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = layoutManager.getItemCount();
                int pos = layoutManager.findLastVisibleItemPosition();
                // Fires once the last visible position reaches the last index. With 20 items,
                // count becomes 19, so position 19 triggers the load.
                if (LoadMoreView.this.canLoadMore && pos >= --count) {
                    // The flag is cleared before the callback so that further scroll events do not
                    // request the same page again while it loads.
                    LoadMoreView.this.canLoadMore = false;
                    if (LoadMoreView.this.loadMoreListener != null) {
                        LoadMoreView.this.loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 显示为加载更多 有更多的数据时，让其显示“正在加载”
     */
    public void showLoading() {
        footerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        canLoadMore = true;
    }

    /**
     * 数据加载异常
     */
    public void showError() {
        footerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        // showError does not touch canLoadMore; the flag keeps whatever value the last trigger or
        // showLoading left.
        errorLayout.setVisibility(View.VISIBLE);
    }

    public View getMoreView() {
        return moreLayout;
    }

    /**
     * May stay null. The scroll listener checks it on every event, so it can be set before or
     * after setRecyclerView.
     */
    private LoadMoreView.OnLoadMoreListener loadMoreListener;

    public void setLoadMoreCallBack(LoadMoreView.OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
