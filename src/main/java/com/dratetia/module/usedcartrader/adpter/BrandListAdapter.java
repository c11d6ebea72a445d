/*
 * Builds a list adapter with three row kinds: BannerItem items go to a HeadBannerProvider,
 * TypedTitle items to a TitleModelProvider, and UsedCarSource items to a CarSourceProvider created
 * with 7 as its first argument.
 */
package com.dratetia.module.usedcartrader.adpter;

import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.HeadBannerProvider;
import com.dratetia.module.usedcartrader.adpter.provider.TitleModelProvider;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class BrandListAdapter extends ListAdapter {
    public BrandListAdapter() {
        register(BannerItem.class, new HeadBannerProvider());
        register(TypedTitle.class, new TitleModelProvider());
        register(UsedCarSource.class,new CarSourceProvider(7, null, 2, null));
    }
}
