/*
 * Shows one caller-supplied header view as a RecyclerView item. setHeadView has to be called
 * before holders are created, since each new holder wraps that view in a RelativeLayout sized by
 * the inherited flags. Because a single view is shared, bindHeader moves it into the wrapper being
 * bound. In a staggered grid the header is made to span every column.
 */
package com.dratetia.libraries.clui.multitype.list.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratetia.libraries.clui.multitype.list.item.HeadItem;

public class HeadProvider extends WrapProvider<HeadItem, HeadProvider.HeaderHolder> {

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * Shared by every header holder and moved between their wrappers as they bind.
     */
    private View headView;

    @Override
    @UiThread
    protected void onBindViewHolder(HeaderHolder holder, HeadItem item) {
        bindHeader(holder, item);
    }

    public HeadProvider() {
        super();
    }

    public HeadProvider(int flags) {
        super(flags);
    }

    @NonNull
    @Override
    protected HeaderHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createHeaderHolder(layoutInflater, parent);
    }

    protected HeaderHolder createHeaderHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // Wrapping takes headView from its previous parent, if any, before adding it to the new
        // wrapper.
        return new HeaderHolder(wrapView(parent.getContext(), headView));
    }

    protected void bindHeader(HeaderHolder holder, HeadItem item) {
        RelativeLayout wrapper = (RelativeLayout) holder.itemView;
        // A header still parented elsewhere, such as in a recycled holder, is removed there and
        // attached here.
        if (headView.getParent() != wrapper) {
            if (headView.getParent() != null) {
                ((ViewGroup) headView.getParent()).removeView(headView);
            }
            attachView(wrapper, headView);
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only a staggered grid uses these params; other layout managers ignore this branch.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }
}
