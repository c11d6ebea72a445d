/*
 * Builds and shows a share dialog listing a content's target platforms, then carries out the share
 * for the one picked. Calls need an order: setShareContent with non-null platforms builds a fresh
 * dialog and item view through bindContent, and only after that can show attach the item click
 * listener and display it. A click dispatches the share via ShareFactory, reporting to the
 * listener from setCallback, then dismisses the dialog.
 */
package com.dratetia.libraries.cllive.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareDialog;
import com.dratetia.clshare.impl.ShareFactory;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.view.ShareContentView;
import com.dratetia.libraries.cllive.R;

public class SharePanel {

    private Activity activity;

    private ShareDialog dialog;

    private ShareType itemFactory;

    private ShareCallbacks.ShareListener callback;
    private ShareCallbacks shareHandler;

    private ShareContentView shareView;
    private LinearLayout contentLayout;

    private TextView titleView;

    private ShareContent shareContent;

    private ShareClickListener clickListener;

    public void setCallback(ShareCallbacks.ShareListener callback) {
        this.callback = callback;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        // With null platforms no dialog is built, and a later show would find shareView unset.
        if (shareContent.getPlatforms() != null) {
            bindContent(shareContent);
        }
    }

    public SharePanel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces dialog, contentLayout and titleView with a new dialog's views.
     */
    private void initDialog(Activity activity) {
        dialog = new com.dratetia.clshare.impl.ShareDialog(activity);
        dialog.setContentView(R.layout.widget_dialog_share);
        contentLayout = dialog.findViewById(R.id.dialog_content);

        titleView = dialog.findViewById(R.id.share_title);

        dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void bindContent(ShareContent shareContent) {
        if (activity == null) return;
        initDialog(activity);
        titleView.setText(shareContent.getTitle());

        shareView = new ShareContentView(activity);
        if (contentLayout != null) {
            // Clears whatever the layout placed in the content container before adding the
            // generated platform item view.
            contentLayout.removeAllViews();
            View itemView = shareView.createContentView(itemFactory, shareContent.getPlatforms());
            contentLayout.addView(itemView);
        }
    }

    public void show() {
        // Showing a dialog for a finishing activity can fail with a bad window token, so nothing
        // is shown then.
        if (activity != null && !activity.isFinishing()) {
            shareView.setListener(new ShareContentView.OnShareItemClickListener() {
                @Override
                public void onClick(Context ctx, ShareTarget type, ShareType item) {
                    // The share is dispatched first, then clickListener runs if non-null, and the
                    // dialog closes whichever target was picked.
                    dispatchShare(type);
                    if (clickListener != null) {
                        clickListener.onShareClick(ctx, type, item);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void dispatchShare(ShareTarget type) {
        if (activity == null)
            return;
        shareHandler = ShareFactory.create(activity, type);
        // ShareFactory may return null for a target; then nothing is shared, but the dialog still
        // closes.
        if (shareHandler != null) {
            shareHandler.setShareListener(callback);
            shareHandler.share(shareContent.getShareData(type));
        }
    }

    public interface ShareClickListener {
        void onShareClick(Context ctx, ShareTarget type, ShareType item);
    }
}
