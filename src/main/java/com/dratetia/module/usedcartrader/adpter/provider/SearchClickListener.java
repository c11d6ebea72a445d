/*
 * Click handler for the search bar that opens the car filter screen. It takes its context from the
 * holder it was created with, not from the clicked view.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.ui.activity.FilterCarActivity;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class SearchClickListener implements View.OnClickListener {
    final SearchViewHolder holder;

    SearchClickListener(SearchViewHolder searchViewHolder) {
        this.holder = searchViewHolder;
    }

    @Override
    public final void onClick(View it) {
        FilterCarActivity.Companion.start(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder));
    }
}
