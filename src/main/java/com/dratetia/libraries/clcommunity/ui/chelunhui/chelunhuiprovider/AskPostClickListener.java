/*
 * Handles a tap on a question item. A topic whose type has the flag shown below set only gets a
 * tip; any other topic opens its detail page by tid and reports a click event. The context is
 * taken from the holder on each click rather than stored.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.view.View;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.tips.Tips;

final class AskPostClickListener implements View.OnClickListener {
    final MainTopicModel forum;
    final AskContentHolder holder;

    @Override
    public final void onClick(View view) {
        // type flag 4 marks a deleted topic
        if ((this.forum.type & 4) == 4) {
            Tips.show(CommunityExtKt.getViewHolderContext(holder), CommunityExtKt.getViewHolderContext(holder).getString(R.string.clcom_forum_is_delete));
        } else {
            ForumSingleActivity.launcher.start(CommunityExtKt.getViewHolderContext(holder), this.forum.tid);
            CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), "340_chelunhui_detail", "点击问答帖子");
        }
    }

    AskPostClickListener(MainTopicModel forum, AskContentHolder holder) {
        this.forum = forum;
        this.holder = holder;
    }
}
