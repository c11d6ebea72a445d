/*
 * Builds and shows a share sheet on a clshare dialog, then hands the user's pick to a handler made
 * by ShareFactory. setShareInfo must be called first with content types present, because it
 * creates the dialog, title and option view. Only after that can show attach the pick listener and
 * display the dialog. A pick runs performShare, then the optional callback, then dismisses the
 * dialog.
 */
package com.dratetia.module.usedcartrader.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareFactory;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.view.ShareContentView;
import com.dratetia.module.usedcartrader.R;

public class ShareDialog {
    private Activity activity;
    private com.dratetia.clshare.impl.ShareDialog dialog;
    private ShareCallback callback;
    private ShareContent shareInfo;
    private ShareType shareTarget;
    private ShareContentView shareView;
    private LinearLayout contentLayout;
    private TextView titleView;
    private ShareCallbacks shareHandler;
    private ShareCallbacks.ShareListener shareListener;

    public void setShareListener(ShareCallbacks.ShareListener listener) {
        this.shareListener = listener;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setShareInfo(ShareContent info) {
        this.shareInfo = info;
        // With null content types nothing is built, so the dialog and option view stay unset for
        // show.
        if (info.getContentTypes() != null) {
            bindShareInfo(info);
        }
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    private void initDialog(Activity activity) {
        this.dialog = new com.dratetia.clshare.impl.ShareDialog(activity);
        this.dialog.setContentView(R.layout.clshare_widget_dialog_share);
        this.contentLayout = this.dialog.findViewById(R.id.dialog_content);
        this.titleView = this.dialog.findViewById(R.id.share_title);
        this.dialog.findViewById(R.id.share_cancel).setOnClickListener((view) -> {
            onCancelClick(view);
        });
    }

    private void onCancelClick(View view) {
        this.dialog.dismiss();
    }

    private void bindShareInfo(ShareContent info) {
        if (this.activity == null) {
            return;
        }

        // A fresh dialog is made on each bind, so calling setShareInfo again replaces the earlier
        // dialog and its views.
        this.initDialog(this.activity);
        this.titleView.setText(info.getTitle());
        this.shareView = new ShareContentView(this.activity);
        if (this.contentLayout != null) {
            // Removes whatever the layout holds before adding the option view built for
            // shareTarget and the info's content types.
            this.contentLayout.removeAllViews();
            View shareContent = this.shareView.createContentView(this.shareTarget, info.getContentTypes());
            this.contentLayout.addView(shareContent);
        }

    }

    public void show() {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }

        this.shareView.setListener((context, shareTo, target) -> onShareResult(context, shareTo, target));

        this.dialog.show();
    }

    private void onShareResult(Context context, ShareTarget shareType2, ShareType target) {
        // The share starts before the callback runs, and the dialog is dismissed last even when no
        // callback is set.
        performShare(shareType2);
        if (this.callback != null) {
            this.callback.onShare(context, shareType2, target);
        }

        this.dialog.dismiss();
    }

    private void performShare(ShareTarget shareTo) {
        if (this.activity == null) {
            return;
        }

        // Each pick makes a new handler. If the factory returns null for the target, nothing is
        // shared. Otherwise the handler gets the stored listener and the params the stored info
        // gives for that target.
        this.shareHandler = ShareFactory.create(this.activity, shareTo);
        if (this.shareHandler != null) {
            this.shareHandler.setShareListener(this.shareListener);
            this.shareHandler.setShareParams(this.shareInfo.getShareParams(shareTo));
        }
    }

    public interface ShareCallback {
        boolean onShare(Context context, ShareTarget shareType2, ShareType target);
    }
}
