/*
 * A list footer that shows either a loading spinner, a message or a no-more text, and calls
 * OnLoadMoreListener when the bound ListView or RecyclerView comes to rest with its last item
 * shown, or when the footer is tapped while tapping is enabled. Three flags decide whether it
 * triggers: hasMore and loadingMore gate scroll triggering, and loadEnabled gates taps.
 * showLoading sets loadingMore, and the caller must then call showMessageAndHasMore, showMessage,
 * showNoMore or hideFooter to clear it, or scrolling never triggers again. setListView only
 * installs the scroll listener, and the show methods add the footer to a ListView only after
 * hideFooter has removed it.
 */
package com.dratetia.module.base.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.ownservice.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class ListFooterView extends LinearLayout {

    private Context context;

    private ConstraintLayout footerLayout;
    private TextView moreText;
    private TextView noMoreText;
    private OnLoadMoreListener moreListener;
    private ProgressBar progressBar;

    private ListView listView;
    private RecyclerView recyclerView;

    private boolean loadEnabled = false;
    /**
     * Set true by hideFooter when it removes or hides the footer, and cleared by a show method
     * when it re-attaches or re-shows it, so true means currently detached or hidden.
     */
    private boolean footerAdded = false;
    /**
     * True while a load is running; it blocks repeat scroll triggers until a result method resets
     * it.
     */
    private boolean loadingMore = false;
    private boolean hasMore = true;

    public ListFooterView(Context context,int color) {
        super(context);
        this.context = context;
        // The layout is inflated without a parent, so its width is set explicitly to the screen
        // width in pixels, for example 1080 px on a 1080 px wide screen.
        footerLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.clos_widget_list_y_foot_view, null);
        footerLayout.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerLayout);
        footerLayout.setVisibility(View.GONE);

        moreText = footerLayout.findViewById(R.id.moreTextView);
        progressBar = footerLayout.findViewById(R.id.moreProgress);
        noMoreText = footerLayout.findViewById(R.id.noMoreText);
        // The color argument is a drawable or color resource id, not an ARGB value.
        footerLayout.setBackgroundResource(color);
        footerLayout.setOnClickListener(this::onFootClick);
    }

    public void setListView(ListView listView2) {
        listView = listView2;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(hasMore && !loadingMore) {
                    // The view triggers only when it is idle, the last position is visible, and
                    // there is at least one row that is neither header nor footer; with 2 headers
                    // and no footers, a count of 2 never triggers.
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && listView.getCount() > (listView.getFooterViewsCount() + listView.getHeaderViewsCount())
                            && scrollState == SCROLL_STATE_IDLE) {
                        showLoading();
                        if (moreListener != null) {
                            moreListener.onLoadMore();
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void setListView(RecyclerView recyclerView2) {
        recyclerView = recyclerView2;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(hasMore && !loadingMore) {
                    // Compares the adapter position of the last attached child with the last
                    // adapter index; with 20 items it fires when that child is at position 19 and
                    // the list is idle.
                    if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        showLoading();
                        if (moreListener != null) {
                            moreListener.onLoadMore();
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    private void onFootClick(View view) {
        // Taps are ignored unless loadEnabled is set, and only showMessageAndHasMore sets it true.
        if (loadEnabled) {
            showLoading();
            if (moreListener != null) {
                moreListener.onLoadMore();
            }
        }
    }
    public void setFootViewBackground(int color) {
        footerLayout.setBackgroundResource(color);
        // Adds 15 dp of vertical padding, converted to pixels for the current density.
        footerLayout.setPadding(0, DensityUtils.dpToPx(15.0F),0,DensityUtils.dpToPx(15.0F));
    }

    public void setOnMoreListener(OnLoadMoreListener onMoreListener) {
        this.moreListener = onMoreListener;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void showLoading() {
        loadingMore = true;
        moreText.setText("正在加载更多");
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        // This branch re-attaches the footer only after hideFooter has removed it.
        if (footerAdded && listView != null) {
            listView.addFooterView(this);
            footerAdded = false;
        }
        if (footerAdded && recyclerView != null) {
            setVisibility(View.VISIBLE);
            footerAdded = false;
        }
        noMoreText.setVisibility(View.GONE);
    }

    public void showMessage(String msg, boolean enable) {
        // Tapping and scrolling are made mutually exclusive: showMessage("retry", true) enables
        // tap-to-load and stops scroll loading, while passing false re-enables scroll loading and
        // ignores taps.
        showMessageAndHasMore(msg,enable,!enable);
    }
    /**
     * @param msg 要显示的信息
     * @param enable 点击底部是否可加载更多
     * @param hasMore2 是否还能加载更多
     */
    public void showMessageAndHasMore(String msg, boolean enable,boolean hasMore2) {
        moreText.setText(msg);
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
        noMoreText.setVisibility(View.GONE);
        if (footerAdded && listView != null) {
            listView.addFooterView(this);
            footerAdded = false;
        }
        if (!enable) {
            footerLayout.setEnabled(false);
        } else {
            footerLayout.setEnabled(true);
        }
        hasMore = hasMore2;
        loadEnabled = enable;
        // Clearing loadingMore lets the scroll listeners trigger again when hasMore is true.
        loadingMore = false;
        if (footerAdded && recyclerView != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerAdded = false;
        }
    }

    public void showEmptyMessage(boolean enable) {
        // Shows the footer with blank text and uses enable exactly as showMessage does.
        showMessage("",enable);
    }

    public void hideFooter() {
        // With all three flags false, neither scrolling nor tapping triggers a load until a show
        // method runs.
        loadEnabled = false;
        hasMore = false;
        loadingMore=false;
        if (!footerAdded && listView != null) {
            listView.removeFooterView(this);
            footerAdded = true;
        }
        // When a ListView is bound, the branch above has already set footerAdded, so this branch
        // only runs for a RecyclerView-only footer.
        if (!footerAdded && recyclerView != null) {
            footerLayout.setVisibility(View.GONE);
            footerAdded = true;
        }
    }


    public void showNoMore(String msg) {
        // Turns off both triggers and swaps the spinner and message for the no-more text.
        loadEnabled = false;
        hasMore = false;
        loadingMore = false;
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);
        noMoreText.setVisibility(View.VISIBLE);
        noMoreText.setText(msg);
        // Only footerLayout's visibility changes here; nothing is added back to a ListView.
        if (footerAdded &&( recyclerView != null || listView!= null)) {
            footerLayout.setVisibility(View.VISIBLE);
            footerAdded = false;
        }
    }
}
