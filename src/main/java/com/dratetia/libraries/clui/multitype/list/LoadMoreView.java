/*
 * Footer that asks for more list data through OnMoreListener, either when the user taps it or when
 * the attached ListView or RecyclerView comes to rest on its last item. The scroll listeners, the
 * click handler and the show methods share four flags. showLoading sets loading so later idle
 * events don't fire again, and showMessage, showNoMore and hide clear it. hide takes the footer
 * out (ListView) or hides its content (RecyclerView) and sets detached, and the show methods
 * reverse that. Call one setListView overload first so these methods know which list to act on.
 */
package com.dratetia.libraries.clui.multitype.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.R;

/**
 * 数据加载更多布局
 */
public class LoadMoreView extends LinearLayout {
    /**
     * Holds the message, spinner and no-more views; toggling its visibility shows or hides the
     * footer content while this LinearLayout stays in place.
     */
    private ConstraintLayout footView;

    private TextView moreText;
    private ProgressBar progressBar;
    private TextView noMoreText;

    /**
     * Whichever of these two is set picks the reattach path: a ListView gets this footer removed
     * and re-added, a RecyclerView only has visibility toggled.
     */
    private ListView listView;
    private RecyclerView recyclerView;

    private OnMoreListener listener;
    private Context context;
    //当是否可以让用户点击加载更多
    private boolean loadMoreEnabled = false;
    //底部视图已移除或隐藏
    private boolean detached = false;
    //正在加载中
    private boolean loading = false;

    //允许自动刷新
    private boolean autoLoad = true;

    public LoadMoreView(Context context, int background) {
        super(context);
        this.context = context;
        // Inflated with a null root, so the layout's own root params are dropped; the next line
        // sets full screen width and wrap-content height.
        footView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.clui_widget_list_y_foot_view, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footView);
        // Starts hidden, so nothing shows until a show method runs.
        footView.setVisibility(GONE);
        moreText = footView.findViewById(R.id.clui_moreTextView);
        progressBar = footView.findViewById(R.id.clui_moreProgress);
        noMoreText = footView.findViewById(R.id.clui_noMoreText);
        footView.findViewById(R.id.clui_bg)
                .setBackgroundResource(background);
        // Taps reach onClick, which only fetches while loadMoreEnabled is true.
        footView.setOnClickListener(this::onClick);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // setOnScrollListener keeps a single listener, so it replaces any the list already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (autoLoad && !loading) {
                    // getCount includes header and footer rows. Example: 1 header, 20 rows and
                    // this footer give count 22, so it fires when position 21 is visible. The next
                    // check needs 22 > 1 + 1, so a list holding only its header and footer never
                    // fires.
                    if (LoadMoreView.this.listView.getLastVisiblePosition() == LoadMoreView.this.listView.getCount() - 1) {
                        if (LoadMoreView.this.listView.getCount() > LoadMoreView.this.listView.getFooterViewsCount() + LoadMoreView.this.listView.getHeaderViewsCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            // loading becomes true before the callback, so further idle events are
                            // ignored until showMessage, showNoMore or hide resets it.
                            showLoading();
                            if (listener != null) listener.getMore();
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
     * 滑动到最后一项并停止时自动加载更多
     */
    public void setListView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (autoLoad && !loading) {
                    // Layout position of the last attached child; fetching starts only when it is
                    // the final adapter item. An adapter must already be set, since getAdapter()
                    // is dereferenced.
                    int pos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                    if (pos == recyclerView.getAdapter().getItemCount() - 1) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            showLoading();
                            if (listener != null) listener.getMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    private void onClick(View view) {
        // Clicks do nothing unless the last showMessage call made the footer clickable.
        if (loadMoreEnabled) {
            showLoading();
            if (listener != null) {
                listener.getMore();
            }
        }
    }

    public LoadMoreView(Context context, int background, RecyclerView recyclerView) {
        this(context, background);
        setListView(recyclerView);
    }

    public void setOnMoreListener(OnMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the spinner with empty text and marks a load as running; used by both the scroll
     * trigger and the click path.
     */
    public void showLoading() {
        loading = true;
        moreText.setText("");
        moreText.setVisibility(VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        noMoreText.setVisibility(GONE);
        footView.setVisibility(VISIBLE);
        // A ListView footer removed by hide() is added back; for a RecyclerView only visibility is
        // restored.
        if (detached && listView != null) {
            listView.addFooterView(this);
            detached = false;
        }
        if (detached && recyclerView != null) {
            setVisibility(View.VISIBLE);
            detached = false;
        }
    }

    /** Marks a load of more as under way or over, the footer's spinner with it. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void showMessage(String message, boolean more) {
        // Auto-load is the opposite of clickability. For example, showMessage("Retry", true) waits
        // for a tap, and showMessage(text, false) reloads on the next idle scroll.
        showMessage(message, more, !more);
    }

    /**
     * 显示“加载更多”操作提示的状态
     *
     * @param message  提示信息
     * @param more     是否显示“点击加载更多”，true 可点击，false 不可点击
     * @param autoLoad 是否能自动触发获取更多操作
     */
    public void showMessage(String message, boolean more, boolean autoLoad) {
        moreText.setText(message);
        moreText.setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        noMoreText.setVisibility(View.GONE);
        footView.setVisibility(View.VISIBLE);
        if (detached && listView != null) {
            listView.addFooterView(this);
            detached = false;
        }
        // The enabled state follows more, and so does loadMoreEnabled a few lines below.
        if (!more) {
            footView.setEnabled(false);
        } else {
            footView.setEnabled(true);
        }
        this.autoLoad = autoLoad;
        loadMoreEnabled = more;
        // Clearing loading lets the scroll listeners fire again if autoLoad is true.
        loading = false;
        if (detached && recyclerView != null) {
            footView.setVisibility(View.VISIBLE);
            detached = false;
        }
    }

    public void showMore() {
        // more is true, so the footer is clickable and auto-load is off.
        showMessage("", true);
    }

    public void showMore(boolean autoLoad) {
        // The argument is passed as more, so showMore(true) gives a tappable footer without
        // auto-load, and showMore(false) gives auto-load without taps.
        showMessage("", autoLoad);
    }

    /**
     * Clears all three flags so neither scrolling nor tapping fetches; the detached checks make
     * repeated calls do nothing.
     */
    public void hide() {
        loadMoreEnabled = false;
        autoLoad = false;
        loading = false;
        if (!detached && listView != null) {
            listView.removeFooterView(this);
            detached = true;
        }
        if (!detached && recyclerView != null) {
            footView.setVisibility(View.GONE);
            detached = true;
        }
    }

    public void showNoMore(String message) {
        loadMoreEnabled = false;
        autoLoad = false;
        loading = false;
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(GONE);
        noMoreText.setVisibility(VISIBLE);
        noMoreText.setText(message);
        // Reattaches by making footView visible in both list cases.
        if (detached && (recyclerView != null || listView != null)) {
            footView.setVisibility(View.VISIBLE);
            detached = false;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isDetached() {
        return detached;
    }

    /**
     * Once getMore fires, loading stays true and blocks auto-load until showMessage, showMore,
     * showNoMore or hide is called.
     */
    public interface OnMoreListener {
        void getMore();
    }
}
