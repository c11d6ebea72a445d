/*
 * ListView that asks a PageListener for the next page when scrolling stops with the last row on
 * screen. onScroll records the position just past the last visible row, and onScrollStateChanged
 * compares it with the item count once idle. No request is made after setEnd marks the end or
 * while setLock holds it. Only one footer is allowed at a time, and it is remembered for
 * removeLoadingFooter.
 */
package cn.branonex.violationqueryverycool.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PagingListView extends ListView implements AbsListView.OnScrollListener{

	// footer
	public View footerView;

	// listview 当前最后一个可见item id比较是否滚到底部
	private int lastVisibleItem;

	// listview的adapter
	private Adapter adapter;
	
	private PageListener pageListener;
	
	private boolean isEnd = false;
	private boolean locked = false;

	private boolean footerAdded = false;
	
	public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }
	
	public void setLock(boolean locked) {
        this.locked = locked;
    }

	public PagingListView(Context context) {
		super(context);
		setupScrollListener();
	}
	
	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupScrollListener();
	}
	
	public PagingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupScrollListener();
	}
	
	public void setupScrollListener(){
		setOnScrollListener(this);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first 10 with 6 visible gives 16, which equals getCount() when the list ends at
		// row 15.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}
	
	/**
	 * 监听scroll
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isEnd) return;

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// getCount includes header and footer rows, so the footer must be on screen for the
			// counts to match.
			int count = adapter != null ? getCount() : -1;// 没有adapter时为-1，
            // 以避免在列表里没有数据时调用pageListener.onLoadMore拿到错误的下一页
			if (lastVisibleItem == count && pageListener != null && !locked) {
				pageListener.onLoadMore();
			}
		}
	}
	public void setEnd(boolean isEnd) {// 接口为了外部给PagingListView传递上拉结束状态
		this.isEnd = isEnd;
		if (pageListener != null) pageListener.onEndChanged();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	//避免重复添加footer
	@Override
	public void addFooterView(View footer) {
		// Later footers are ignored until removeFooterView succeeds and clears the flag.
		if(!footerAdded){
			super.addFooterView(footer);
			footerView= footer;
			footerAdded = true;
		}
	}

	@Override
	public boolean removeFooterView(View v) {
		boolean ret = super.removeFooterView(v);
		if(ret){
			footerAdded = false;
		}
		return ret; 
	}
	
	public void removeLoadingFooter() {
		removeFooterView(footerView);
	}

	public interface PageListener {
        void onLoadMore();

        void onEndChanged();
    }
}
