/*
 * Builds a list adapter with two row kinds: UsedCarSource items go to a CarSourceProvider created
 * with 10 as its first argument, and CarSourceEmptyData items go to a NoCollectionProvider created
 * with 0.
 */
package com.dratetia.module.usedcartrader.adpter;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.NoCollectionProvider;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class AdvisoryRecordAdapter extends ListAdapter {
    public AdvisoryRecordAdapter() {
        register(UsedCarSource.class,new CarSourceProvider(10, null, 2, null));
        register(CarSourceEmptyData.class,(ItemProvider)(new NoCollectionProvider(0)));
    }
}
