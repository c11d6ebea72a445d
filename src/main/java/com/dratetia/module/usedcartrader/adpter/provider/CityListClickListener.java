/*
 * Shared click handler that opens the city list screen using the context of the view that was
 * clicked.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.ui.activity.CityListActivity;

final class CityListClickListener implements View.OnClickListener {
    /**
     * It has no fields, so this one instance can serve every view it is attached to.
     */
    public static final CityListClickListener INSTANCE = new CityListClickListener();

    CityListClickListener() {
    }

    @Override
    public final void onClick(View it) {
        CityListActivity.Companion companion = CityListActivity.Companion;
        companion.launch(it.getContext());
    }
}
