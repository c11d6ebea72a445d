/*
 * List adapter for ranking rows that maps four item classes (number, popular and safe entries plus
 * a rank title) to their view providers, and grows by appending batches of items.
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

public final class EvFilterListAdapter extends ListAdapter {
    @Override
    public void addItems(MultiTypeList multiTypeList) {
        Intrinsics.checkParameterIsNotNull(multiTypeList, "items");
        // Null or empty batches are ignored, so no refresh fires for nothing. Otherwise the items
        // are added after the existing data rather than replacing it, and the whole list is
        // redrawn.
        if (!EmptyChecks.isNull(multiTypeList) && !multiTypeList.isEmpty()) {
            getDataList().addAll(multiTypeList);
            notifyDataSetChanged();
        }
    }

    /**
     * Registration happens at construction, so every instance handles the same four item classes.
     */
    public EvFilterListAdapter() {
        register(CarItemNumberViewProvider.NumberItem.class, new CarItemNumberViewProvider());
        register(CarItemPopularViewProvider.PopularItem.class, new CarItemPopularViewProvider());
        register(CarItemSafeViewProvider.SafeItem.class, new CarItemSafeViewProvider());
        register(RankTitleViewProvider.RankTitle.class, new RankTitleViewProvider());
    }
}
