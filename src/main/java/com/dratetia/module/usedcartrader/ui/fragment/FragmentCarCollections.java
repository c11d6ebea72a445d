/*
 * Supplies CarSourceListFragment with a FavoriteCars repository and the type value 4, and leaves
 * loading and display to that base class because initData here does nothing.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import com.dratetia.module.usedcartrader.repository.FavoriteCarsSource;
import com.dratetia.module.usedcartrader.repository.FavoriteCars;

import java.util.HashMap;

public final class FragmentCarCollections extends CarSourceListFragment {
    private HashMap cachedViews2;
    private final int type = 4;

    @Override
    public FavoriteCarsSource getRepository() {
        return new FavoriteCars();
    }

    @Override
    protected int getType() {
        return type;
    }

    @Override
    public void initData() {
    }

    @Override
    public void clearCachedViews() {
        // The null check lets this run when no cache map exists.
        if (cachedViews2 != null) {
            cachedViews2.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }
}
