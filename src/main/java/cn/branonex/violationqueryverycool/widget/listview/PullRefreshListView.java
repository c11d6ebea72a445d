/*
 * PullDownListView that adds load-more at the bottom and links the pull header to a content header
 * view and a background layout. It is its own scroll listener. onScroll reports the first visible
 * row to a ScrollTopListener, tracks whether the end is near, and calls setPullUpTop on the
 * background when both linked views are set. onScrollStateChanged fires the LoadMoreListener once
 * scrolling stops there. getHeaderOffset reports the header's vertical position, and each
 * touch-down goes to TouchCallback.
 */
package cn.branonex.violationqueryverycool.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.branonex.violationqueryverycool.ui.tab_user.widget.PullOffsetLayout;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.PullUpFooter;

public class PullRefreshListView extends PullDownListView implements AbsListView.OnScrollListener {
    private LoadMoreListener loadMoreListener;
    private ScrollTopListener scrollTopListener;
    private TouchCallback touchCallback;
    private boolean atBottom;
    private boolean downLoadEnabled;
    private PullUpFooter pullUpFooter;
    private View contentHeadView;
    private boolean refreshing;
    private PullOffsetLayout bgView;

    public PullRefreshListView(Context context) {
        // Each chained constructor calls attachScrollListener; repeated calls only set the same
        // listener again.
        this(context, null);
        attachScrollListener();
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
        attachScrollListener();
    }

    private void attachScrollListener() {
        setOnScrollListener(this);
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachScrollListener();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // All four conditions must hold; setmEnableDownLoad and setRefreshing control the last
            // two.
            if (loadMoreListener != null && atBottom && downLoadEnabled && !refreshing) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (scrollTopListener != null) {
            scrollTopListener.onScrollTop(firstVisibleItem);
        }
        if (loadMoreListener != null) {
            // Counts as bottom one row early: with 20 items, first 14 and 5 visible gives 19,
            // which meets 20 - 1. The flag is updated only while a LoadMoreListener is set.
            atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        }
        if (contentHeadView != null && bgView != null) {
            bgView.setPullUpTop();
        }
    }

    @Override
    public void addFooterView(View footerView) {
        // Only the first PullUpFooter is added and kept; other footer types pass straight through.
        if (footerView instanceof PullUpFooter) {
            if (pullUpFooter==null) {
                pullUpFooter = (PullUpFooter) footerView;
                super.addFooterView(footerView);
            }
        } else {
            super.addFooterView(footerView);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Reports each touch-down but still leaves the interception decision to the ListView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchCallback != null) {
                touchCallback.onTouchDown();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setLoadingMoreListener(LoadMoreListener loadingMoreListener) {
        this.loadMoreListener = loadingMoreListener;
    }


    public void setOnScrollOnTop(ScrollTopListener topListener) {
        this.scrollTopListener = topListener;
    }

    public void setTouchCallBackListener( TouchCallback listener) {
        this.touchCallback = listener;
    }

    public void setmEnableDownLoad(boolean mEnableDownLoad) {
        this.downLoadEnabled = mEnableDownLoad;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
    public View getRefreshHeadView(){
        return mListHeaderView;
    }


    /**
     * 设置和头部View的联动View
     */
    public void setContentHeadView(View contentHeadView){
        this.contentHeadView = contentHeadView;
    }

    /**
     * 设置需要响应头布局的背景View
     */
    public void setBgView(PullOffsetLayout bgView){
        this.bgView = bgView;
        if(bgView!=null){
            bgView.setPullRefreshListView(this);
        }
    }

    public int getHeaderOffset(int firstVisibleItem){
        if(contentHeadView==null||bgView==null){
            return 0;
        }
        // Row 0 gives its child's top, or 0 before layout. Row 1 gives the header height plus the
        // content head's top. Any later row returns -Integer.MAX_VALUE.
        int offset = -Integer.MAX_VALUE;
        if(firstVisibleItem ==0){
            if(getChildAt(firstVisibleItem)!=null){
                offset =  getChildAt(firstVisibleItem).getTop();
            }else{
                offset = 0;
            }

        }
        else if(firstVisibleItem == 1){
            offset =  getListHeaderView().getHeight()+contentHeadView.getTop();
        }
        return offset;
    }


    public interface ScrollTopListener {
        void onScrollTop(int position);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface TouchCallback {
        void onTouchDown();
    }

}
