/*
 * Adapter for a staggered list of video topics, with one StaggeredVideoProvider registered for
 * VideoTopic that forwards clicks to the given two-argument callback. Besides the list itself, it
 * lets callers change loaded topics in place: admire state, which refreshes the matching item, and
 * follow state, which only updates the model objects.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.Iterator;
import java.util.List;

/**
 * 交错视频卡片适配器
 */
public final class StaggeredVideoAdapter extends BaseMultiAdapter<VideoTopic> {
    /**
     * Returns the adapter's own backing list, not a copy, so any change to it changes what the
     * adapter holds.
     */
    public final List<VideoTopic> getVideos() {
        return this.items;
    }

    /**
     * Only the first topic whose tid matches is updated. The change is sent with the "admire"
     * payload so the provider can rebind just that part. Nothing happens when items is null or no
     * tid matches.
     */
    public final void updateAdmire(String tid, String admires, final int admireFlag) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(admires, "admires");
        if (this.items != null) {
            Iterable<VideoTopic> topics = (Iterable<VideoTopic>) this.items;
            int index = 0;
            Iterator<VideoTopic> iterator = topics.iterator();

            while (iterator.hasNext()) {
                VideoTopic topic = iterator.next();
                // The index can only be negative after int overflow, so this check works as a
                // guard against more than Integer.MAX_VALUE items.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                if (Intrinsics.areEqual(topic.tid, tid)) {
                    topic.setAdmires(admires);
                    topic.set_admire(admireFlag);
                    this.notifyItemChanged(index, "admire");
                    return;
                }

                ++index;
            }

        }
    }

    /**
     * Every topic whose user has the given uid is updated, because one user can own several videos
     * in the list. Topics without a user are skipped. No change notification is sent, so the views
     * show the new state only when they are rebound.
     */
    public final void updateFollowing(String uid, String isFollow) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(isFollow, "isFollow");
        if (this.items != null) {
            int size = this.items.size();

            for (int i = 0; i < size; ++i) {
                UserInfo user = ((VideoTopic) this.items.get(i)).getUser();
                if (Intrinsics.areEqual((String) (user != null ? user.getUid() : null), uid)) {
                    UserInfo followedUser = ((VideoTopic) this.items.get(i)).getUser();
                    if (followedUser != null) {
                        followedUser.set_following(isFollow);
                    }
                }
            }

        }
    }

    public StaggeredVideoAdapter(Function2<? super Integer, ? super VideoTopic, Unit> click) {
        super();
        Intrinsics.checkParameterIsNotNull(click, "click");
        // Any click on a staggered card goes straight to the callback given here.
        this.register(VideoTopic.class, (ItemProvider) (new StaggeredVideoProvider(click)));
    }
}
