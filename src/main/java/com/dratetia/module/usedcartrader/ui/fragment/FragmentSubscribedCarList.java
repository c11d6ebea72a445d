/*
 * Configures the shared car-source list for one list type: getType supplies type 5 and
 * getRepository supplies an UpdatedCarRepository as the data source. initData adds no setup of its
 * own.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import com.dratetia.module.usedcartrader.repository.FavoriteCarsSource;
import com.dratetia.module.usedcartrader.repository.UpdatedCarRepository;

import java.util.HashMap;

public final class FragmentSubscribedCarList extends CarSourceListFragment {
    private HashMap cachedViews;
    private final int listType = 5;

    @Override
    protected int getType() {
        return this.listType;
    }

    @Override
    public FavoriteCarsSource getRepository() {
        // A new repository is created on every call, so callers get a fresh instance each time.
        return new UpdatedCarRepository();
    }

    @Override
    public void initData() {

    }

    @Override
    public void clearCachedViews() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }
}
