/*
 * Sets up a list adapter for a bar's category page, which maps category models to rows tied to one
 * bar's id and name. It maps list items to a banner and empty models to a row header.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import com.dratetia.libraries.clcommunity.model.EmptyModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.BarCategoryModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.BannerViewProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.BarCategoryViewProvider;
import com.dratetia.libraries.clcommunity.ui.provider.RowHeadProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

import java.util.List;

public class BarCategoryAdapter extends ListAdapter {

    public BarCategoryAdapter(int barId, String barName) {
        register(BarCategoryModel.class, new BarCategoryViewProvider(barId, barName));
        // The banner is registered under the List interface, so its items are whole lists rather
        // than single models.
        register(List.class, new BannerViewProvider());
        register(EmptyModel.class, new RowHeadProvider());
    }
}
