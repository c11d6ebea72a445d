/*
 * Opens the reply list for a reply when its count label is tapped. The reply's ppid and tid are
 * passed both directly and inside a fresh ReplyForumModel.
 */
package com.dratetia.libries.clvideolist.adapter;

import android.view.View;

import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.detail.ReplyListActivity;
import com.dratetia.libries.clvideolist.model.ReplyModel;

final class ReplyCountClickListener implements View.OnClickListener {
    final ReplyModel model;

    @Override
    public final void onClick(View it) {
        // Unlike the composer listeners, this opens the list directly, with no login step.
        ReplyListActivity.Companion.start(
                it.getContext(),
                model.getModel().ppid,
                model.getModel().tid,
                new ReplyForumModel(model.getModel().tid, false, null, 0, null, model.getModel().ppid)
        );
    }

    ReplyCountClickListener(ReplyModel model) {
        this.model = model;
    }
}
