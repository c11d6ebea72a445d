/*
 * Backs a horizontal video row by mapping VideoTopic items to HVideoProvider cards and MoreModel
 * items to a VideoMoreProvider card, and passes the row's feature type, source and position to
 * both providers.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libries.clvideolist.model.MoreModel;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

/**
 * Description: 横向的视频列表
 */
public final class HVideoListAdapter extends BaseMultiAdapter {

    public HVideoListAdapter(final Context ctx, String feature_type, String from, List<VideoTopic> topics, String pos) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        register(VideoTopic.class, new HVideoProvider(ctx, feature_type, from, topics, pos));
        register(MoreModel.class, new VideoMoreProvider(ctx, feature_type, from));
    }

    @Override
    public void setItems(List items) {
        // An equal list, compared element by element, is not set again, so the row is not rebound;
        // a null list is always passed through.
        if (items == null || !items.equals(this.items)) {
            super.setItems(items);
        }
    }
}
