/*
 * Adapter for the recommended-car list that registers a title row type and three car entry types
 * with their providers. Unlike the sibling list adapters, it keeps ListAdapter's inherited
 * addItems as is.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.adapter;

import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemNumberViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemPopularViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemSafeViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.RecomTitleViewProvider;

import com.dratetia.support.cllistfragment.ListAdapter;

public final class RecommendCarListAdapter extends ListAdapter {
    public RecommendCarListAdapter() {
        // RecomTitleViewProvider's TitleItem, not the EvNormal or Rank title class, is the title
        // row class for this list.
        register(RecomTitleViewProvider.TitleItem.class, new RecomTitleViewProvider());
        register(CarItemNumberViewProvider.NumberItem.class, new CarItemNumberViewProvider());
        register(CarItemPopularViewProvider.PopularItem.class, new CarItemPopularViewProvider());
        register(CarItemSafeViewProvider.SafeItem.class, new CarItemSafeViewProvider());
    }
}
