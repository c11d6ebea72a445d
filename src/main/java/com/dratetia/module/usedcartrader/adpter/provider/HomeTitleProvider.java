/*
 * Renders a home-page title row in a multi-type RecyclerView list. onCreateViewHolder inflates the
 * title layout into a HomeTitleViewHolder, and onBindViewHolder casts the generic holder and item,
 * then copies the TypedTitle text into the holder's title view.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.TypedTitle;

/**
 * 首页标题
 */
public final class HomeTitleProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((HomeTitleViewHolder) holder, (TypedTitle) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected HomeTitleViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot means the parent only supplies layout params, because
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.cluct_home_title_provider, parent, false);
        return new HomeTitleViewHolder(view);
    }

    protected void bindViewHolder(HomeTitleViewHolder holder, TypedTitle item) {
        holder.getTitleView().setText(item.getTitle());

    }

}
