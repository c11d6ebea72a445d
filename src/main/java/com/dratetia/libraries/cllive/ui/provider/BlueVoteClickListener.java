/*
 * Holds the blue VoteItem, the provider, the vote model and the row's holder as they were at bind
 * time. BlueVoteAction and BlueVoteCallback read all four back through this listener and keep no
 * copies of their own.
 */
package com.dratetia.libraries.cllive.ui.provider;


import android.view.View;

import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.model.VoteItem;
import com.dratetia.libraries.cllive.utils.LiveUtils;

final class BlueVoteClickListener implements View.OnClickListener {
    final VoteItem option;
    final LiveTwoVoteProvider provider;
    final LiveVoteModel model;
    final LiveTwoVoteProvider.ViewHolder holder;

    /**
     * A new listener is created on each bind, so these are always the values from the row's latest
     * bind.
     */
    BlueVoteClickListener(VoteItem blue, LiveTwoVoteProvider provider, LiveVoteModel model, LiveTwoVoteProvider.ViewHolder holder) {
        this.option = blue;
        this.provider = provider;
        this.model = model;
        this.holder = holder;

    }

    @Override
    public final void onClick(View it) {
        // The vote is submitted only through LiveUtils.runAfterLogin on the holder's context, not
        // directly on click.
        LiveUtils.runAfterLogin(LiveUtils.getContext(this.holder),
                new BlueVoteAction(this));
    }
}
