/*
 * Shows a share panel for a live room and reports the share's progress in a tip dialog. The panel
 * is created on the first share call and reused afterwards, and each call resets its content from
 * the room model and installs a fresh listener. The listener shows a loading tip on start and a
 * success tip (an image variant for one target) or a failure tip at the end. On cancel it cancels
 * the tip dialog.
 */
package com.dratetia.libraries.cllive.ui.share;

import android.app.Activity;
import android.content.Context;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.cllive.share.SharePanel;
import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.libraries.cllive.ui.provider.ShareInfoProvider;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

public final class TopicSharePresenter {

    private SharePanel shareHelper;
    private TipDialog tipsHelper;
    private final Activity activity;
    private final LiveRoomStatusModel roomInfo;

    public TopicSharePresenter(Activity ctx, LiveRoomStatusModel roomInfoModel) {
        activity = ctx;
        roomInfo = roomInfoModel;
        // The dialog is created once with the presenter, so every share call reports through the
        // same dialog.
        tipsHelper = new TipDialog((Context) activity);
    }

    /**
     * Static accessor that the anonymous listener in share uses to reach the dialog.
     */
    public static final TipDialog getTipsHelper(TopicSharePresenter topicSharePresenter) {
        return topicSharePresenter.tipsHelper;
    }


    public final void share() {
        // Created lazily, so repeated shares reuse one panel.
        if (!(shareHelper != null)) {
            shareHelper = new SharePanel(activity);
        }
        SharePanel sharePanel = shareHelper;
        // The content is rebuilt from roomInfo on every call.
        sharePanel.setShareContent((ShareContent) new ShareInfoProvider(roomInfo));
        SharePanel sharePanel2 = shareHelper;
        sharePanel2.setCallback((ShareCallbacks.ShareListener) new ShareCallbacks.ShareListener() {
            @Override
            public void onSuccess(ShareTarget channel) {
                // ShareTarget.TYPE_CHEYOU gets an image tip with the success icon, and every other
                // target gets the standard success tip.
                if (channel == ShareTarget.TYPE_CHEYOU) {
                    getTipsHelper(TopicSharePresenter.this).showImage("分享成功", R.drawable.clinfo_widget_tips_dialog_success_icon);
                    return;
                }
                getTipsHelper(TopicSharePresenter.this).showSuccess("分享成功");
            }

            @Override
            public void onError(ShareTarget channel) {
                getTipsHelper(TopicSharePresenter.this).showFail("分享失败");
            }

            @Override
            public void onCancel(ShareTarget channel) {
                // A cancelled share shows no result tip; the dialog opened in onStart is cancelled
                // instead.
                getTipsHelper(TopicSharePresenter.this).cancel();
            }

            @Override
            public void onStart(ShareTarget channel) {
                getTipsHelper(TopicSharePresenter.this).showLoading("准备分享..");
            }
        });
        SharePanel sharePanel3 = shareHelper;
        sharePanel3.show();
    }
}
