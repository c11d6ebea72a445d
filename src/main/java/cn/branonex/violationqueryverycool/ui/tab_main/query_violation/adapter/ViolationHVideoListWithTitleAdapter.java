/*
 * Specialises the library's horizontal titled video list adapter so that its items are rendered by
 * ViolationHVideoProvider. The constructor arguments pass straight to the base class, and
 * getProvider reads them back through its getters.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter;

import android.content.Context;

import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider.ViolationHVideoProvider;

import com.dratetia.libries.clvideolist.adapter.HVideoListWithTitleAdapter;
import com.dratetia.libries.clvideolist.adapter.HVideoWithTitleProvider;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

public final class ViolationHVideoListWithTitleAdapter extends HVideoListWithTitleAdapter {

    public ViolationHVideoListWithTitleAdapter(Context ctx, String featureType, String qid, List<VideoTopic> topics, String pos) {
        super(ctx,featureType,qid,topics,pos);
    }

    @Override
    public HVideoWithTitleProvider getProvider() {
        // Each call builds a new provider from the current base-class values.
        return new ViolationHVideoProvider(getContext(),getFeatureType(),getFrom(), getTopics(), getPos());
    }
}
