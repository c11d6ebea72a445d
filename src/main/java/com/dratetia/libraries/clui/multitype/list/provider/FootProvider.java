/*
 * Shows one caller-supplied footer view as a RecyclerView item. setFootView must run before the
 * first holder is created, because createFooterHolder wraps that view in a RelativeLayout sized by
 * the inherited flags. All holders share the single view instance, so binding moves it into
 * whichever wrapper is being bound. In a staggered grid the row spans every column.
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

import com.dratetia.libraries.clui.multitype.list.item.FootItem;

public class FootProvider extends WrapProvider<FootItem, FootProvider.FooterHolder> {

    public static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View view) {
            super(view);
        }
    }

    /**
     * One view instance shared by all footer holders; a View can have only one parent at a time.
     */
    private View footView;

    @Override
    @UiThread
    protected void onBindViewHolder(FooterHolder holder, FootItem item) {
        bindFooter(holder, item);
    }

    public FootProvider() {
        super();
    }

    public FootProvider(int flags) {
        super(flags);
    }

    @NonNull
    @Override
    protected FooterHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return createFooterHolder(layoutInflater, parent);
    }

    protected FooterHolder createFooterHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // wrapView first removes footView from any current parent, then places it in a new
        // wrapper.
        return new FooterHolder(wrapView(parent.getContext(), footView));
    }

    protected void bindFooter(FooterHolder holder, FootItem item) {
        RelativeLayout wrapper = (RelativeLayout) holder.itemView;
        // When another holder owns the view, it is detached there and attached to this wrapper, so
        // the footer appears in the row being bound.
        if (footView.getParent() != wrapper) {
            if (footView.getParent() != null) {
                ((ViewGroup) footView.getParent()).removeView(footView);
            }
            attachView(wrapper, footView);
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span lays the footer across all columns instead of one.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Takes effect for holders created afterwards; rows already bound keep the earlier view.
     */
    public void setFootView(View footView) {
        this.footView = footView;
    }
}
