/*
 * Attention-button click handler that toggles the follow state through the shared view model. A
 * selected button means the user is already followed, so the tap requests an unfollow for the
 * user's uid; otherwise it requests a follow. The button itself changes only when
 * CIToolbarHeadView's observers see a SUCCESS result.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import android.view.View;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;

final class FollowClickListener implements View.OnClickListener {

    final ClInfoUserInfo user;
    final CIToolbarHeadView toolbarHeadView;

    FollowClickListener(ClInfoUserInfo info, CIToolbarHeadView toolbarHeadView) {
        this.user = info;
        this.toolbarHeadView = toolbarHeadView;
    }

    @Override
    public final void onClick(View view) {
        if (CIToolbarHeadView.getAttentionButton(this.toolbarHeadView).isSelected()) {
            CIToolbarHeadView.getViewModel(this.toolbarHeadView).setUnfollowUid(user.uid);
        } else {
            CIToolbarHeadView.getViewModel(this.toolbarHeadView).setFollowUid(user.uid);
        }
    }
}
