/*
 * Holds the home section's two grids, popular brands and quick select, and builds one adapter for
 * each from the item view's context. The constructor creates both adapters, but neither grid shows
 * anything until setupGrids attaches them. The getters return the same adapter instances the grids
 * receive.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.BrandPopularProvider;
import com.dratetia.module.usedcartrader.adpter.QuickSelectProvider;

/**
 * 首页Select ViewHolder。
 */
public final class HeadSelectViewHolder extends RecyclerView.ViewHolder {

    private final GridView brandGrid;
    private final GridView quickSelectGrid;
    private final BrandPopularProvider brandAdapter;
    private final QuickSelectProvider quickSelectAdapter;

    public HeadSelectViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.popular_brand);
        brandGrid = (GridView) findViewById;
        Context context = view.getContext();
        brandAdapter = new BrandPopularProvider(context);

        View findViewById2 = view.findViewById(R.id.quick_select);
        quickSelectGrid = (GridView) findViewById2;
        Context context2 = view.getContext();
        quickSelectAdapter = new QuickSelectProvider(context2);
    }

    public final BrandPopularProvider getBrandAdapter() {
        return brandAdapter;
    }

    public final QuickSelectProvider getQuickSelectAdapter() {
        return quickSelectAdapter;
    }

    /**
     * Calling this again just re-attaches the same two adapter instances.
     */
    public final void setupGrids() {
        // These casts fail at runtime unless both providers implement ListAdapter.
        brandGrid.setAdapter((ListAdapter) brandAdapter);
        quickSelectGrid.setAdapter((ListAdapter) quickSelectAdapter);
    }
}
