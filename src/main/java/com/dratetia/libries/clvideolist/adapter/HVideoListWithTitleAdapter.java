/*
 * Adapter for a horizontal video row whose topic cards come from one HVideoWithTitleProvider,
 * built in the constructor and kept for the adapter's life, plus a VideoMoreProvider for MoreModel
 * items. The constructor registers nothing, so callers must call bindProviders before any items
 * are shown. refreshData updates the shared provider's referrer and topic list first and only then
 * swaps the items, so cards bound after the swap see the new values.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libries.clvideolist.model.MoreModel;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

public class HVideoListWithTitleAdapter extends BaseMultiAdapter {

    private final Context context;
    private final String from;
    private final String featureType;
    private final List<VideoTopic> topics;
    private final String pos;
    private final HVideoWithTitleProvider provider;

    public final Context getContext() {
        return this.context;
    }

    public final String getFrom() {
        return this.from;
    }

    public final String getFeatureType() {
        return this.featureType;
    }

    public final List<VideoTopic> getTopics() {
        return this.topics;
    }

    public final String getPos() {
        return this.pos;
    }

    public HVideoWithTitleProvider getProvider() {
        return this.provider;
    }

    /**
     * Returns this so registration can be chained straight after the constructor.
     */
    public final HVideoListWithTitleAdapter bindProviders() {
        this.register(VideoTopic.class, this.getProvider());
        this.register(MoreModel.class, new VideoMoreProvider(this.context, this.featureType, this.from));
        return this;
    }

    @Override
    public void setItems(List items) {
        // Same guard as the plain list adapter: an equal list is skipped and null always goes
        // through.
        if (items == null || !items.equals(this.items)) {
            super.setItems(items);
        }
    }

    /**
     * Provider state is set before setItems so that any bind triggered by the new items already
     * uses the new referrer and topics.
     */
    public final void refreshData(List<? extends Object> data, List<VideoTopic> topics, String referrer) {
        this.getProvider().setReferrer(referrer);
        this.getProvider().setVideoTopics(topics);
        this.setItems(data);
    }

    public HVideoListWithTitleAdapter(Context context, String featureType, String from, List<VideoTopic> topics, String pos) {
        super();
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.context = context;
        this.featureType = featureType;
        this.from = from;
        this.topics = topics;
        this.pos = pos;
        this.provider = new HVideoWithTitleProvider(context, featureType, from, topics, pos);
    }
}
