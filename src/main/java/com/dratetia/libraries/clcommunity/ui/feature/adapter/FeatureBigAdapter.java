/*
 * Builds a multi-type list that shows feature items as large cards and text items as header
 * labels. A feature item with at least one reply goes to the reply card through the
 * RepliesFlatType marker class, and any other object is typed by the parent lookup.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter;

import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.BigFeatureProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.BigFeatureReplyProvider;
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.FeatureHeaderLabelProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

import java.util.List;

public class FeatureBigAdapter extends BaseMultiAdapter<Object> {

    public FeatureBigAdapter() {
        register(FeatureItem.class, new BigFeatureProvider());
        register(RepliesFlatType.class, new BigFeatureReplyProvider());
        register(FeatureTextItem.class, new FeatureHeaderLabelProvider());
    }

    /**
     * Picks the registration key for an item. A FeatureItem whose replys list is non-null and
     * non-empty maps to RepliesFlatType, and one with null or empty replys maps to FeatureItem.
     */
    @Override
    public Class onFlattenClass(Object o) {
        if (o instanceof FeatureItem) {
            // items with replies are shown by the reply provider
            if ((((FeatureItem) o).replys != null) && (!((FeatureItem) o).replys.isEmpty())) {
                return RepliesFlatType.class;
            }
            return FeatureItem.class;
        }
        return super.onFlattenClass(o);
    }

    @Override
    public void appendItems(List data) {
        items.addAll(data);
    }

    /**
     * Marker class used only as the registration key for the reply provider; nothing here creates
     * an instance of it.
     */
    public class RepliesFlatType {
    }

    public static class FeatureTextItem {
        public String text;

        public FeatureTextItem(String text) {
            this.text = text;
        }
    }
}
