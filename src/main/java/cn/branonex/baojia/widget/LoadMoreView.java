/*
 * Footer row for a ListView or RecyclerView that shows a loading or "more" state and asks an
 * OnMoreListener for the next page. A load starts from a tap on the footer when canLoadMore is
 * set. It also starts from a scroll listener once scrolling goes idle with the last item showing,
 * autoLoadEnabled on and no load running. startLoading sets isLoading, setFooterState clears it
 * and sets the tap and auto-load flags, and hideFooter turns everything off. footerHidden records
 * the hide so showing again re-adds the footer only once.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class LoadMoreView extends LinearLayout {
	private boolean canLoadMore = false;

	public interface OnMoreListener {
		void onLoadMore();
	}

	private Context context;
	private LinearLayout footerView;
	private TextView moreText;
	private ProgressBar progressBar;
	private OnMoreListener onMoreListener;
	/**
	 * True only after hideFooter; each later show path re-adds or re-shows the footer and clears
	 * the flag.
	 */
	private boolean footerHidden = false;
	/**
	 * While true, scroll triggers are ignored, so reaching the bottom starts only one load until
	 * setFooterState or hideFooter clears the flag.
	 */
	private boolean isLoading = false;
	private boolean autoLoadEnabled = true;
	private ListView listView;
	private RecyclerView recyclerView;

	public LoadMoreView(Context context,int backgroundResId) {
		super(context);
		this.context = context;
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bj_widget_list_footview, null);

		// The footer is as wide as the screen in pixels and hidden until a state is set.
		footerView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(footerView);
		footerView.setVisibility(GONE);
		moreText = (TextView) footerView.findViewById(R.id.moreTextView);
		progressBar = (ProgressBar) footerView.findViewById(R.id.moreProgress);
		View bg = footerView.findViewById(R.id.bg);
		bg.setBackgroundResource(backgroundResId);

		// A tap loads only while canLoadMore is true. It starts the loading UI before calling the
		// listener.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadMore) {
					startLoading();
					if (onMoreListener != null) {
						onMoreListener.onLoadMore();
					}
				}
			}
		});
	}

	/**
	 * setOnScrollListener replaces any scroll listener the list already had.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (autoLoadEnabled) {
						if (!isLoading) {
							// The last visible position must be the final row, counting this
							// footer. There must also be more rows than headers plus footers, so
							// that a list with no data never triggers a load.
							if (LoadMoreView.this.listView.getLastVisiblePosition() == LoadMoreView.this.listView.getCount() - 1) {
								if (LoadMoreView.this.listView.getCount() > LoadMoreView.this.listView.getFooterViewsCount() + LoadMoreView.this.listView.getHeaderViewsCount()) {
									if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
										startLoading();
										if (onMoreListener != null) {
											onMoreListener.onLoadMore();
										}
									}
								}
							}
						}
					}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * addOnScrollListener keeps the list's other scroll listeners; an adapter must be set before
	 * scrolling reaches the check below.
	 */
	public void setListView(RecyclerView recyclerView) {

		this.recyclerView = recyclerView;
		RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if (autoLoadEnabled) {
						if (!isLoading) {
							// 最后一个子项是否为最后一条数据，即已滚动到底部
							int lastChildPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
							if (lastChildPosition == recyclerView.getAdapter().getItemCount() - 1) {
								if (newState == RecyclerView.SCROLL_STATE_IDLE) {
									startLoading();
									if (onMoreListener != null) {
										onMoreListener.onLoadMore();
									}
								}
							}
						}
					}

			}
		};

		recyclerView.addOnScrollListener(onScrollListener);
	}

	/**
	 * Also applies 15 dp of top and bottom padding to the footer.
	 */
	public void setFootViewBackground(int resId) {
		footerView.setBackgroundResource(resId);
		footerView.setPadding(0, DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15));
	}

	public void setOnMoreListener(OnMoreListener onMoreListener) {
		this.onMoreListener = onMoreListener;
	}

	/**
	 * Marks a load as running and shows the progress bar. A footer removed by hideFooter is added
	 * back to the ListView first.
	 */
	public void startLoading() {
		isLoading = true;
		moreText.setText("正在加载更多");
		progressBar.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);
		if (footerHidden && listView != null) {
			listView.addFooterView(this);
			footerHidden = false;
		}
		if (footerHidden && recyclerView!=null){
			this.setVisibility(View.VISIBLE);
			footerHidden = false;
		}
	}

	/**
	 * Passes !canLoadMore as autoLoadEnabled.
	 */
	public void setFooterState(String text, boolean canLoadMore) {
		setFooterState(text, canLoadMore, !canLoadMore);
		
	}

	/**
	 * Ends any running load by clearing isLoading. Enabling the footer follows canLoadMore, so
	 * taps work only when more data exists.
	 */
	public void setFooterState(String text, boolean canLoadMore, boolean autoLoadEnabled) {
		moreText.setText(text);
		progressBar.setVisibility(View.GONE);
		footerView.setVisibility(View.VISIBLE);
		if (footerHidden && listView != null) {
			listView.addFooterView(this);
			footerHidden = false;
		}
		if (!canLoadMore) {
			footerView.setEnabled(false);
		} else {
			footerView.setEnabled(true);
		}
		this.autoLoadEnabled = autoLoadEnabled;
		this.canLoadMore = canLoadMore;
		this.isLoading = false;
		if (footerHidden && recyclerView != null) {
			footerView.setVisibility(View.VISIBLE);
			footerHidden = false;
		}
	}

	public void setHasMore(boolean hasMore) {
		setFooterState("查看更多", hasMore);
	}

	/**
	 * Turns off taps and auto-load. The footer is removed from a ListView or set GONE for a
	 * RecyclerView, and footerHidden prevents a second removal.
	 */
	public void hideFooter() {
		canLoadMore = false;
		autoLoadEnabled = false;
		isLoading = false;
		if (!footerHidden && listView != null) {
			listView.removeFooterView(this);
			footerHidden = true;
		}
		if (!footerHidden && recyclerView != null) {
			footerView.setVisibility(View.GONE);
			footerHidden = true;
		}
	}

	/**
	 * Lets a caller block auto-load during a refresh by marking a load as running.
	 */
	public void setIsRefresh(boolean isRefresh) {
		isLoading = isRefresh;
	}

}
