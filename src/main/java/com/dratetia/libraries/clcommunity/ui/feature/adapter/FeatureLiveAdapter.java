/*
 * Builds a multi-type list of live feature cards, white text labels and rows of forums. A List
 * item is typed by its first element, so a list of ForumsItem reaches the group provider, which
 * then binds the whole list.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter;

import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.FeatureLabelProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.LiveFeatureProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.LiveGroupProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

import java.util.List;

public class FeatureLiveAdapter extends BaseMultiAdapter<Object> {

    public FeatureLiveAdapter() {
        register(FeatureItem.class, new LiveFeatureProvider());
        register(FeatureBigAdapter.FeatureTextItem.class, new FeatureLabelProvider());
        register(ForumsItem.class, new LiveGroupProvider());
    }

    @Override
    public Class onFlattenClass(Object o) {
        // The list must hold at least one element, since its first element alone decides which
        // provider draws it.
        if (o instanceof List) {
            return super.onFlattenClass(((List) o).get(0));
        }
        return super.onFlattenClass(o);
    }

    @Override
    public void appendItems(List data) {
        items.addAll(data);
    }
}
