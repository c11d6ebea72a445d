/*
 * Handles a tap on a reply's text the same way the original post's text is handled. Once login is
 * ensured, a reply of type "1" only shows a deleted tip, and any other reply opens the composer
 * with its tid and pid.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libries.clvideolist.helper.AppHelper;
import com.dratetia.libries.clvideolist.helper.ContextExtKt;
import com.dratetia.libries.clvideolist.model.ReplyModel;
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity;

final class ReplyItemClickListener implements View.OnClickListener {
    final ReplyModel model;

    @Override
    public final void onClick(final View clickedView) {
        // The tapped view is captured so its context can be used when the login callback runs. No
        // work happens outside this callback.
        AppHelper.INSTANCE.ensureLogin(clickedView.getContext(), new AppHelper.OnLoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                // Type "1" short-circuits here, so deleted replies never reach the blocked-user
                // dialog or the composer.
                if (Intrinsics.areEqual(model.getModel().type, "1")) {
                    Tips.show(clickedView.getContext(), "此评论已被删除");
                    return;
                }
                // The activity is resolved from the view's context and may be null, in which case
                // nothing opens.
                final FragmentActivity activity = ContextExtKt.getActivity(clickedView.getContext());
                //拦截用户的锁定状态
                if (activity != null && !CommunityBlockedDialog.showIfAllowed(activity, activity.getSupportFragmentManager())) {
                    // Opens only when showIfAllowed returned false. For a reply by "Tom" the
                    // prompt is "回复Tom", and with no user or nick it is just "回复".
                    SendTopicDialogActivity.Launcher.startDefault(
                            activity,
                            model.getModel().tid,
                            null,
                            null,
                            model.getModel().pid,
                            "回复" + (model.getUser() != null && model.getUser().getNick() != null ? model.getUser().getNick() : ""),
                            0, 2, 10001);
                }
            }
        });
    }

    ReplyItemClickListener(ReplyModel model) {
        this.model = model;
    }
}
