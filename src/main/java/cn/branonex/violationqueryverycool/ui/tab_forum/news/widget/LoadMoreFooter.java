/*
 * Shows a load-more footer under a ListView or RecyclerView and asks an OnMoreListener for the
 * next page. A request comes either when the list stops with its last row visible or when the
 * footer is tapped. Three flags gate both paths: hasMore, autoLoadEnabled and loadingMore.
 * showLoading sets loadingMore so the scroll listener stops firing. showMessage clears it and
 * decides whether tapping and auto-load stay on. resetLoadMore turns both off and detaches the
 * footer, and the next showLoading or showMessage attaches it again.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.news.widget;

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

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class LoadMoreFooter extends LinearLayout {

	private boolean hasMore = false; // whether more data is loadable

	private RecyclerView recyclerView;
	private ListView listView;
	/**
	 * True after resetLoadMore has removed this view from the ListView or hidden the footer for a
	 * RecyclerView; showLoading and showMessage check it so they re-attach only once.
	 */
	private boolean footDetached = false;
	private LinearLayout footView;
	private boolean loadingMore = false; // data loading
	private boolean autoLoadEnabled = true; // auto-loading

	private TextView moreText;
	private ProgressBar progressBar;
	private OnMoreListener onMoreListener;

	private Context context;

	public LoadMoreFooter(Context context, int footBackground) {
		super(context);

		this.context = context;
		// The footer is sized to the full screen width in pixels and starts GONE, so it takes no
		// space until the first showLoading or showMessage.
		footView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_list_y_foot_view, null);
		footView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(footView);
		footView.setVisibility(View.GONE);
		moreText = (TextView) footView.findViewById(R.id.moreTextView);
		progressBar = (ProgressBar) footView.findViewById(R.id.moreProgress);

		// The background goes on the inner bg view here, whereas setFootViewBackground sets it on
		// the footer root.
		footView.findViewById(R.id.bg).setBackgroundResource(footBackground);

		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap loads only when the last showMessage passed more=true; loadingMore is not
				// checked here.
				if (hasMore) {
					showLoading();
					if (onMoreListener != null) {
						onMoreListener.getMore();
					}
				}
			}
		});
	}

	public void setListView(ListView listView) {
		this.listView = listView;

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Needs the last adapter position visible and at least one row beyond headers and
				// footers; e.g. with 2 headers and this footer, a count of 3 means no data rows,
				// so nothing loads. The request is made only once scrolling is idle.
				if (autoLoadEnabled && !loadingMore && LoadMoreFooter.this.listView.getLastVisiblePosition() == LoadMoreFooter.this.listView.getCount() - 1 && LoadMoreFooter.this.listView.getCount() > LoadMoreFooter.this.listView.getFooterViewsCount() + LoadMoreFooter.this.listView.getHeaderViewsCount()) {
					if (scrollState == SCROLL_STATE_IDLE) {
						showLoading();
						if (onMoreListener != null) {
							onMoreListener.getMore();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	public void setListView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// The layout position of the last attached child must equal the adapter's last
				// index, e.g. position 19 with 20 items.
				if (autoLoadEnabled && !loadingMore && recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1) {
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						showLoading();
						if (onMoreListener != null) {
							onMoreListener.getMore();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

			}
		});
	}

	public LoadMoreFooter(Context context, int footBackground, ListView listView) {
		this(context, footBackground);

		setListView(listView);
	}

	public LoadMoreFooter(Context context, int footBackground, RecyclerView recyclerView) {
		this(context, footBackground);

		setListView(recyclerView);
	}

	public void setFootViewBackground(int footBackground) {
		footView.setBackgroundResource(footBackground);
		// Adds 15dp of top and bottom padding along with the background.
		footView.setPadding(0, DensityUtils.dpToPx(15.0f), 0, DensityUtils.dpToPx(15.0f));
	}

	public void setOnMoreListener(OnMoreListener onMoreListener) {
		this.onMoreListener = onMoreListener;
	}

	public void showLoading() {
		loadingMore = true;

		moreText.setText("正在加载更多");
		progressBar.setVisibility(View.VISIBLE);
		footView.setVisibility(View.VISIBLE);
		// Re-adds the footer that resetLoadMore removed from the ListView; clearing the flag means
		// the RecyclerView branch below cannot also run in the same call.
		if (footDetached && listView != null) {
			listView.addFooterView(this);
			footDetached = false;
		}
		if (footDetached && recyclerView != null) {
			setVisibility(View.VISIBLE);
			footDetached = false;
		}
	}

	/**
	 * Shows a message; auto-loading is enabled only when {@code more} is false.
	 *
	 * @param more allow or not
	 */
	public void showMessage(String message, boolean more) {
		showMessage(message, more, !more);
	}

	/**
	 * Load more foot view text style setting
	 * @param message what to show on load-more view
	 * @param more allow or not
	 * @param isAutoLoad allow auto load or not
	 */
	public void showMessage(String message, boolean more, boolean isAutoLoad) {
		moreText.setText(message);
		progressBar.setVisibility(View.GONE);
		footView.setVisibility(View.VISIBLE);
		if (footDetached && listView != null) {
			listView.addFooterView(this);
			footDetached = false;
		}
		// A disabled footer takes no clicks, matching hasMore=false below.
		if (!more) {
			footView.setEnabled(false);
		} else {
			footView.setEnabled(true);
		}
		autoLoadEnabled = isAutoLoad;
		hasMore = more;
		loadingMore = false;
		if (footDetached && recyclerView != null) {
			footView.setVisibility(View.VISIBLE);
			footDetached = false;
		}
	}

	public void showMessage(boolean more) {
		showMessage("", more);
	}

	/**
	 * Only the first matching branch runs, because each one sets footDetached.
	 */
	public void resetLoadMore() {
		hasMore = false;
		autoLoadEnabled = false;
		loadingMore = false;

		if (!footDetached && listView != null) {
			listView.removeFooterView(this);
			footDetached = true;
		}
		if (!footDetached && recyclerView != null) {
			footView.setVisibility(View.GONE);
			footDetached = true;
		}
	}

	public boolean isFootDetached() {
		return footDetached;
	}

	public interface OnMoreListener {
		// callback
		public void getMore();
	}
}
