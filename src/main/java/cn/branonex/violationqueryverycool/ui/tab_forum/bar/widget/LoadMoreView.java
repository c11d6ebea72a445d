/*
 * A load-more footer for a ListView. It wraps an inflated view with a message, a progress bar and
 * an end image. The next page is requested through OnMoreListener.getMore in two ways: by tapping
 * the footer while canLoadMore is set, or by the scroll listener from setListView when the list
 * goes idle at its end. showLoading marks a load as running. The caller then reports the result
 * with setHasMore or setLoadState, which clears it. removeFooter detaches the view, and the next
 * showLoading or setLoadState attaches it again; both steps need setListView to have been called.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.bar.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

public class LoadMoreView extends LinearLayout {

	private Context context;

	private LinearLayout footerView;
	private ListView listView;
	private TextView textView;
	private ProgressBar progressBar;
	private ImageView endImage;

	private OnMoreListener moreListener;

	/**
	 * The footer is treated as attached at first, so adding it to the list first is up to the
	 * caller.
	 */
	private boolean canLoadMore = false;
	private boolean footerRemoved = false;
	/**
	 * While true, the scroll path won't request another page.
	 */
	private boolean loading = false;
    private boolean autoLoadEnabled = true;

	public LoadMoreView(Context context, int backgroundRes, String notice) {
		super(context);
		this.context = context;
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_search_foot_view, null);
		footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(footerView);

		// Hidden until the first showLoading or setLoadState call.
		footerView.setVisibility(View.GONE);
		textView = (TextView) footerView.findViewById(R.id.moreTextView);
		textView.setText(notice);
		endImage = (ImageView) footerView.findViewById(R.id.footview_img);
		progressBar = (ProgressBar) footerView.findViewById(R.id.moreProgress);

		footerView.findViewById(R.id.bg).setBackgroundResource(backgroundRes);

		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps ignore autoLoadEnabled and loading, so the footer works as a manual "more"
				// button while auto-load is off.
				if (canLoadMore) {
					showLoading();
					if (moreListener != null) {
						moreListener.getMore();
					}
				}
			}
		});
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		// Load the next page once the list settles with its last item visible.
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount() includes the footer. With 20 rows plus this footer the count is 21,
				// so the check passes once position 20 is the last visible one.
				if (autoLoadEnabled && !loading &&
                        LoadMoreView.this.listView.getLastVisiblePosition() ==
                                LoadMoreView.this.listView.getCount()-1) {
					// Firing only on SCROLL_STATE_IDLE gives one request per scroll that stops at
					// the end, not one per frame.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						showLoading();
						if (moreListener != null) {
							moreListener.getMore();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnMoreListener(OnMoreListener listener) {
		moreListener = listener;
	}

	public void showLoading() {
		loading = true;

		endImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);

		if (footerRemoved && listView != null){
			listView.addFooterView(this);
			footerRemoved = false;
		}
	}

	public void setHasMore(boolean hasMore) {
        // setHasMore(true) leaves auto-load off, so further pages come only from tapping the
        // footer.
        setLoadState(hasMore, !hasMore);
    }

    public void setLoadState(boolean hasMore, boolean autoLoad) {
		endImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		footerView.setVisibility(View.VISIBLE);

        if (footerRemoved && listView != null){
            listView.addFooterView(this);
            footerRemoved = false;
        }

		if (!hasMore){
			// A disabled footer doesn't deliver clicks, and canLoadMore is also cleared below.
			footerView.setEnabled(false);
		}else {
			footerView.setEnabled(true);
		}

        autoLoadEnabled = autoLoad;
		canLoadMore = hasMore;
		loading = false;
	}

	/**
	 * Stops both load paths until setLoadState turns them on again.
	 */
	public void removeFooter(){
		canLoadMore = false;
        autoLoadEnabled = false;
		loading = false;
		if (!footerRemoved && listView != null){
            listView.removeFooterView(this);
            footerRemoved = true;
        }
 	}

	/**
	 * getMore is called after showLoading has set loading. Implementations should end with
	 * setHasMore or setLoadState, or the scroll path stays blocked.
	 */
	public interface OnMoreListener {
		public abstract void getMore();
	}
}
