/*
 * Configures a list adapter with hasMore turned off and two providers registered, one for
 * second-car item models and one for the more model, so the same adapter can render both row kinds
 * in one list.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter.recommend;

import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondMoreModel;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarItemModel;
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.CIDetailSecondCarItemProvider;
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.CIDetailSecondCarMoreProvider;
import com.dratetia.support.cllistfragment.MultiSimpleAdapter;

public final class ClDetailSecondCarAdapter extends MultiSimpleAdapter {

    public ClDetailSecondCarAdapter() {
        hasMore = false;

        register(CIDetailSecondCarItemModel.class, new CIDetailSecondCarItemProvider());
        register(CIDetailSecondMoreModel.class, new CIDetailSecondCarMoreProvider());
    }
}
