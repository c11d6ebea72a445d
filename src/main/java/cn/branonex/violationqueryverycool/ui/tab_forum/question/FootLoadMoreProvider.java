/*
 * Wraps a LoadMoreView as a list footer. The constructor builds the view with a list-item
 * background selector, forwards its getMore callback to the caller's OnLoadMoreListener, and
 * installs it with setFootView. The other methods only change what that single footer shows, and
 * stopLoadMore and hideMoreFoot both call showMore(false).
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;

public class FootLoadMoreProvider extends FootProvider {
    /**
     * Assigned once in the constructor before setFootView, so every method below can use it after
     * construction.
     */
    private LoadMoreView v;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public FootLoadMoreProvider(Context context, RecyclerView recyclerView, final OnLoadMoreListener listener) {
        LoadMoreView loadMoreView = new LoadMoreView(context, R.drawable.selector_list_item_white_gray, recyclerView);
        this.v = loadMoreView;
        loadMoreView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void getMore() {
                listener.onLoadMore();
            }
        });
        setFootView(this.v);
    }

    public void stopLoadMore() {
        this.v.showMore(false);
    }

    public void hideFoot() {
        this.v.hide();
    }

    public void hideMoreFoot() {
        this.v.showMore(false);
    }

    protected void setFootText(String text) {
        this.v.showMessage(text, true);
    }
}
