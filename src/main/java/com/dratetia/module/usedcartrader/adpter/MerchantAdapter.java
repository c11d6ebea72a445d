/*
 * Builds a merchant page adapter with three row kinds: car sources go to a CarSourceProvider
 * created with 6, merchant details go to a MerchantInfoProvider that holds the phone callback, and
 * EmptyMarker items go to the car-source title provider.
 */
package com.dratetia.module.usedcartrader.adpter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.MerchantInfoProvider;
import com.dratetia.module.usedcartrader.adpter.provider.MerchantCarSourceTitleProvider;
import com.dratetia.module.usedcartrader.model.EmptyMarker;
import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class MerchantAdapter extends ListAdapter {
    public MerchantAdapter(Function0<Unit> phoneClick) {
        super();
        // The callback must be non-null; it is passed on unchanged to the merchant-info provider.
        Intrinsics.checkNotNullParameter(phoneClick, "phoneClick");
        register(UsedCarSource.class,new CarSourceProvider(6, null, 2, null));
        register(MerchantInfo.class,new MerchantInfoProvider(phoneClick));
        // The EmptyMarker used as this key is the one from the model package.
        register(EmptyMarker.class,new MerchantCarSourceTitleProvider());
    }
}
