/*
 * Adapter for ranking lists that binds number, popular and safe car entries plus rank titles to
 * four providers, and grows by appended batches.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemNumberViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemPopularViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemSafeViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.RankTitleViewProvider;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clutils.util.EmptyChecks;

public final class RankListAdapter extends ListAdapter {
    @Override
    public void addItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull(multiTypeList, "items");
        // Does nothing for null or empty lists. Otherwise it appends to the end of the existing
        // data rather than replacing it, then calls notifyDataSetChanged, which redraws every row
        // instead of only the new range.
        if (!EmptyChecks.isNull(multiTypeList) && !multiTypeList.isEmpty()) {
            getDataList().addAll(multiTypeList);
            notifyDataSetChanged();
        }
    }

    /**
     * All four classes are registered once, at construction.
     */
    public RankListAdapter() {
        register(CarItemNumberViewProvider.NumberItem.class, new CarItemNumberViewProvider());
        register(CarItemPopularViewProvider.PopularItem.class, new CarItemPopularViewProvider());
        register(CarItemSafeViewProvider.SafeItem.class, new CarItemSafeViewProvider());
        register(RankTitleViewProvider.RankTitle.class, new RankTitleViewProvider());
    }
}
