/*
 * Handles clicks on the follow button of an editor title row. It reads the button's selected
 * state, which the title provider sets from is_following, and asks the shared view model to
 * unfollow or follow the shown user's uid.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.View;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoEditorTitleModel;

final class AttentionClickListener implements View.OnClickListener {
    final ClInfoUserInfo user;
    final ClInfoEditorTitleProvider provider;
    final ClInfoEditorTitleProvider.ViewHolder holder;
    final ClInfoEditorTitleModel data;

    @Override
    public final void onClick(View it) {
        // Selected means the user is already followed, so a selected button sends an unfollow
        // request and an unselected one sends a follow request. The button's own state is not
        // changed here.
        if (holder.getAttentionView().isSelected()) {
            ClInfoEditorTitleProvider.getViewModel(provider).setUnfollowUid(user.uid);
        } else {
            ClInfoEditorTitleProvider.getViewModel(provider).setFollowUid(user.uid);
        }
    }

    AttentionClickListener(ClInfoUserInfo user, ClInfoEditorTitleProvider provider, ClInfoEditorTitleProvider.ViewHolder holder, ClInfoEditorTitleModel data) {
        this.user = user;
        this.provider = provider;
        this.holder = holder;
        this.data = data;
    }
}
