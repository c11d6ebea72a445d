/*
 * Handles a tap on the reply button of the video comment dialog. It asks AppHelper.ensureLogin for
 * a login check, and inside the success callback it either lets CommunityBlockedDialog take over
 * or opens the reply composer for tid. The activity, fragment, tid and uid are fixed at
 * construction, but onClick reads only activity and tid.
 */
package com.dratetia.libries.clvideolist;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog;
import com.dratetia.libries.clvideolist.helper.AppHelper;
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity;

/**
 * 回复点击监听
 */
final class ReplyClickListener implements View.OnClickListener {
    final String tid;
    final String uid;
    final FragmentActivity activity;
    final VideoReplyFragment fragment;


    ReplyClickListener(FragmentActivity activity, VideoReplyFragment videoReplyFragment, String tid, String uid) {
        this.tid = tid;
        this.uid = uid;
        this.activity = activity;
        this.fragment = videoReplyFragment;
    }

    @Override
    public final void onClick(View it) {
        AppHelper appHelper = AppHelper.INSTANCE;
        // The launch sits inside this callback, so nothing opens unless ensureLogin calls
        // onLoginSuccess.
        AppHelper.OnLoginSuccessListener loginListener = new AppHelper.OnLoginSuccessListener() {
            @Override
            public void onLoginSuccess() {
                Context context = (Context) ReplyClickListener.this.activity;
                FragmentActivity blockActivity = ReplyClickListener.this.activity;
                Intrinsics.checkExpressionValueIsNotNull(blockActivity, "notNullActivity");

                // A true result from showIfAllowed skips the composer; only a false result lets it
                // open.
                if (!CommunityBlockedDialog.showIfAllowed(context, blockActivity.getSupportFragmentManager())) {
                    FragmentActivity launchActivity = ReplyClickListener.this.activity;
                    Intrinsics.checkExpressionValueIsNotNull(launchActivity, "notNullActivity");

                    // Launches the composer for tid with the default arguments.
                    SendTopicDialogActivity.Launcher.startDefault((Activity) launchActivity, ReplyClickListener.this.tid, (String) null, (String) null, (String) null, (String) null, 0, 2, 10001);
                }

            }
        };
        FragmentActivity activity = this.activity;
        // The Kotlin check throws if the activity is null, before ensureLogin is reached.
        Intrinsics.checkExpressionValueIsNotNull(activity, "notNullActivity");

        appHelper.ensureLogin((Context) activity, loginListener);
    }
}
