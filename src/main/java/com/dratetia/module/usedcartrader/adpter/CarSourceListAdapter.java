/*
 * Builds a list adapter for car-source lists with five row kinds: empty-state, car source, section
 * title, "more" and recommended car items, each sent to its own provider. The count given to the
 * constructor configures both the empty-state provider and the car-source provider, so a single
 * number sets up both.
 */
package com.dratetia.module.usedcartrader.adpter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.RecommendCarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.MoreBeanProvider;
import com.dratetia.module.usedcartrader.adpter.provider.NoCollectionProvider;
import com.dratetia.module.usedcartrader.adpter.provider.TitleModelProvider;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.CollectRecommendCar;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.viewmodel.CarSourceListViewModel;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class CarSourceListAdapter extends ListAdapter {
    private final int count;
    private final CarSourceListViewModel viewModel;

    public CarSourceListAdapter(int count, CarSourceListViewModel viewModel) {
        super();
        // The view model must be non-null; it is stored next to count on the adapter.
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.count = count;
        this.viewModel = viewModel;

        register(CarSourceEmptyData.class,new NoCollectionProvider(count));
        register(UsedCarSource.class,new CarSourceProvider(count,null, 2, null));
        register(TypedTitle.class, new TitleModelProvider());
        // The "more" provider is always created with 3, whatever count is.
        register(MoreBean.class,(new MoreBeanProvider(3)));
        register(CollectRecommendCar.class,new RecommendCarSourceProvider());
    }
}
