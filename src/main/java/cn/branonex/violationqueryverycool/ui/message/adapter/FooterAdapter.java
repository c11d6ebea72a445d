/*
 * Base RecyclerView adapter that can append one load-more footer after the content rows.
 * Subclasses supply the content count, view types and holders. The footer takes view type 0 at the
 * last position, so content types must differ from 0. Once enableFooter is called the footer stays
 * on, and later calls are ignored.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.LoadMoreFooter;

public abstract class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean footerEnabled = false;
    private LoadMoreFooter footerView;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Every footer holder wraps the same footerView instance, so wrapWithLayout first
            // detaches it from any earlier wrapper.
            return new FooterViewHolder(wrapWithLayout(parent.getContext(), footerView));
        } else {
            return createContentViewHolder(parent, viewType);
        }
    }

    private View wrapWithLayout(Context context, View view) {
        // A view may have only one parent; adding it while it is still attached elsewhere throws
        // IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RelativeLayout frameLayout = new RelativeLayout(context);
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RelativeLayout.LayoutParams relativeParams;
        if (params == null) {
            relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // This changes the footer's own params object, making the footer full width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (!(params instanceof RelativeLayout.LayoutParams)) {
                relativeParams = toRelativeParams(params);
            } else {
                relativeParams = (RelativeLayout.LayoutParams) params;
            }
        }
        frameLayout.addView(view, relativeParams);
        return frameLayout;
    }

    private RelativeLayout.LayoutParams toRelativeParams(ViewGroup.LayoutParams params) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        } else {
            return new RelativeLayout.LayoutParams(params);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // With 10 content rows and the footer on, getItemCount is 11 and position 10 gets type 0.
        if (position == getItemCount() - 1 && footerEnabled) {
            return 0;
        }
        return getContentViewType(position);
    }

    @Override
    public final int getItemCount() {
        int len = getContentCount();
        if (footerEnabled) {
            return len + 1;
        } else {
            return len;
        }
    }

    public abstract int getContentCount();

    public abstract int getContentViewType(int position);

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    /**
     * footerView must be non-null: onCreateViewHolder wraps it for type 0 without a check.
     */
    public void enableFooter(LoadMoreFooter footerView) {
        if (footerEnabled) return;
        footerEnabled = true;
        this.footerView = footerView;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
