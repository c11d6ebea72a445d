/*
 * Builds a list adapter with two row kinds: UsedCarSource items go to a CarSourceProvider created
 * with 8 as its first argument, and TipBean items go to a NoDataProvider.
 */
package com.dratetia.module.usedcartrader.adpter;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.NoDataProvider;
import com.dratetia.module.usedcartrader.model.TipBean;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class NewsCarAdapter extends ListAdapter {
    public NewsCarAdapter() {
        register(UsedCarSource.class,new CarSourceProvider(8, null, 2, null));
        register(TipBean.class,(ItemProvider)(new NoDataProvider()));
    }
}
