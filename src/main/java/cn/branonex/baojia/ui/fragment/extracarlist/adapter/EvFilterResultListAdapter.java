/*
 * List adapter that shows only EvFilterItem rows, registered with their provider at construction,
 * and appends each non-empty batch.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvFilterItemViewProvider;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

public final class EvFilterResultListAdapter extends ListAdapter {
    @Override
    public void addItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull(multiTypeList, "items");
        // A null or empty batch changes nothing. Otherwise items go to the end of the current data
        // and the whole list refreshes.
        if (!EmptyChecks.isNull(multiTypeList) && !multiTypeList.isEmpty()) {
            getDataList().addAll(multiTypeList);
            notifyDataSetChanged();
        }
    }

    public EvFilterResultListAdapter() {
        register(EvFilterItemViewProvider.EvFilterItem.class, new EvFilterItemViewProvider());
    }
}
