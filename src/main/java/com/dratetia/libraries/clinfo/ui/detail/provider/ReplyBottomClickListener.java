/*
 * Click handler for a reply footer. It opens the reply list screen for the captured reply, passing
 * its model's ppid and tid with the clicked view's context.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem;
import com.dratetia.libraries.clinfo.ui.detail.CIReplyListActivity;

final class ReplyBottomClickListener implements View.OnClickListener {
    /**
     * Captured at bind time, so each click uses the reply the row was bound to.
     */
    final ReplyItem reply;

    @Override
    public final void onClick(View it) {
        CIReplyListActivity.Companion companion = CIReplyListActivity.Companion;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        companion.startActivity(it.getContext(), this.reply.getModel().ppid, this.reply.getModel().tid);
    }

    ReplyBottomClickListener(ReplyItem c) {
        this.reply = c;
    }
}
