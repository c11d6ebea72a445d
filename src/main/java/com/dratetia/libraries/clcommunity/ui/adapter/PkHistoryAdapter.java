/*
 * Lists VoteTopicModel items, each drawn by the single VoteTopicProvider registered in the
 * constructor.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

public final class PkHistoryAdapter extends BaseMultiAdapter<VoteTopicModel> {

    public PkHistoryAdapter() {
        super();
        register(VoteTopicModel.class, new VoteTopicProvider());
    }
}
