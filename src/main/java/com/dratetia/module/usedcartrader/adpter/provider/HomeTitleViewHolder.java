/*
 * Holds the home header's title TextView, found by R.id.cluct_home_title, and exposes it through
 * getTitleView.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

/**
 * 首页头部标题ViewHolder。
 */
public final class HomeTitleViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    public HomeTitleViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.cluct_home_title);
        // Throws if that id is not a TextView in the inflated layout.
        titleView = (TextView) findViewById;
    }

    public final TextView getTitleView() {
        return titleView;
    }
}
