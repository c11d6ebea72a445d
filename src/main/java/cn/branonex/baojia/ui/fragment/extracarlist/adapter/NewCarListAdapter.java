/*
 * List adapter for new-car listings that mixes DateItem rows with CarIntoMarketModel rows, each
 * bound by its own provider, and takes data in appended batches.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.baojia.model.CarIntoMarketModel;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.NewCarDateViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.NewCarItemViewProvider;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

public final class NewCarListAdapter extends ListAdapter {
    @Override
    public void addItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull(multiTypeList, "items");
        // Skips null or empty input. A non-empty batch is added after the current rows and the
        // full list is redrawn.
        if (!EmptyChecks.isNull(multiTypeList) && !multiTypeList.isEmpty()) {
            getDataList().addAll(multiTypeList);
            notifyDataSetChanged();
        }
    }

    public NewCarListAdapter() {
        register(NewCarDateViewProvider.DateItem.class, new NewCarDateViewProvider());
        // The model class itself is registered, so CarIntoMarketModel objects go into the list
        // without wrapping.
        register(CarIntoMarketModel.class, new NewCarItemViewProvider());
    }
}
