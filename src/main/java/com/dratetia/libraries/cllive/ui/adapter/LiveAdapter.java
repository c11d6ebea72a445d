/*
 * Builds the list adapter for a live room feed by registering one view provider per model class,
 * so each item is drawn by the provider keyed to its class. The two vote providers share the
 * caller's EventCallback, room id and Context, and the video provider holds the single
 * ClVideoPlayerView passed in. onFlattenClass overrides the class lookup so that any LiveVoteModel
 * carrying a vote is drawn by the provider registered under LiveConfig.
 */
package com.dratetia.libraries.cllive.ui.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.libraries.cllive.model.LiveConstants;
import com.dratetia.libraries.cllive.model.LiveConfig;
import com.dratetia.libraries.cllive.model.LiveHelper;
import com.dratetia.libraries.cllive.model.LiveImageModel;
import com.dratetia.libraries.cllive.model.LiveVideoModel;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.ui.provider.LiveImageProvider;
import com.dratetia.libraries.cllive.ui.provider.LiveMoreVoteProvider;
import com.dratetia.libraries.cllive.ui.provider.LiveTwoVoteProvider;
import com.dratetia.libraries.cllive.ui.provider.LiveVideoProvider;
import com.dratetia.libraries.ui.live.provider.LiveSpaceProvider;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

public final class LiveAdapter extends ListAdapter {

    /**
     * Every argument is null-checked up front, so a missing dependency fails at construction
     * rather than later when a row is bound.
     */
    public LiveAdapter(final EventCallback callback, ClVideoPlayerView video, String roomId, Context ctx) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(roomId, "roomId");
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        setHasMore(false);
        register(LiveConstants.class, new LiveTwoVoteProvider(ctx, callback, roomId));
        register(LiveConfig.class, new LiveMoreVoteProvider(callback, roomId, ctx));
        register(LiveImageModel.class, new LiveImageProvider());
        register(LiveVideoModel.class, new LiveVideoProvider(video));
        register(LiveHelper.class, new LiveSpaceProvider());
    }

    @Override
    public Class<?> onFlattenClass(Object item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // A LiveVoteModel whose getVote() is null is not sent to the LiveConfig provider and falls
        // through to the base mapping.
        if (item instanceof LiveVoteModel && ((LiveVoteModel) item).getVote() != null) {
            return LiveConfig.class;
        } else {
            Class<?> onFlattenClass = super.onFlattenClass(item);
            Intrinsics.checkNotNullExpressionValue(onFlattenClass, "super.onFlattenClass(item)");
            return onFlattenClass;
        }
    }

    /**
     * The single hook handed to both vote providers; its payload is untyped, so a handler must
     * check what it receives.
     */
    public interface EventCallback {
        void onEvent(Object any);
    }
}
