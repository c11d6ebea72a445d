/*
 * Supplies a fixed header row for a multitype RecyclerView list: it inflates a static layout and
 * binds nothing, so every header looks the same whatever EmptyModel it receives.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.EmptyModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public class RowHeadProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The cast still fails if an item other than EmptyModel is routed here, even though the
        // model is never read.
        bindHead(((HeadViewHolder) holder), (EmptyModel) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    /**
     * Keeps no child views, since nothing in the header row changes after inflation.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {

        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 创建ViewHolder
     */
    protected HeadViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.clcom_row_head, parent, false);
        return new HeadViewHolder(root);
    }

    /**
     * 头部行不绑定数据
     */
    protected void bindHead(final HeadViewHolder holder,
                            final EmptyModel emptyModel) {
    }
}
