/*
 * Sets up a list adapter with hasMore turned off and a single provider registered against
 * EmptyInfoItem, the only model class this adapter is given.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter.recommend;

import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem;
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.DetailRecommendItemProvider;
import com.dratetia.support.cllistfragment.MultiSimpleAdapter;

public final class DetailRecommendAdapter extends MultiSimpleAdapter {

    public DetailRecommendAdapter() {
        hasMore = false;

        register(EmptyInfoItem.class, new DetailRecommendItemProvider());
    }
}
