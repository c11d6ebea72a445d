/*
 * Configures the reply list for ordinary forum topics by registering one view provider per item
 * type on the shared reply adapter base. Unlike the question variant, it subscribes to no
 * view-model results and keeps no extra state.
 */
package com.dratetia.libraries.clcommunity.ui.detail.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply;
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatusModel;
import com.dratetia.libraries.clcommunity.model.base.UserKey;
import com.dratetia.libraries.clcommunity.ui.detail.provider.PostStatusProvider;
import com.dratetia.libraries.clcommunity.ui.detail.provider.forum.ReplyPostProvider;
import com.dratetia.libraries.clcommunity.ui.provider.NoPostProvider;

public final class TopicForumAdapter extends TopicReplyAdapter {
    private final Fragment fragment2;

    public TopicForumAdapter(Fragment fragment) {
        super(fragment);
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment2 = fragment;
        register(FloorReply.class, new ReplyPostProvider());
        // Passes 0 here, where the question adapter passes 1 to the same provider.
        register(PostStatusModel.class, new PostStatusProvider(fragment, 0));
        register(UserKey.class, new NoPostProvider());
    }
}
