/*
 * Presents a share dialog of channels and passes the chosen channel to a share handler.
 * setShareInfo must run first with a menu whose buildItems() is non-null: it creates the dialog,
 * sets the title and fills the content area from a ShareDialogHelper. show() then attaches the
 * channel click listener and displays the dialog. A channel click builds a ShareHandler through
 * SharePlatformFactory, gives it the stored pending listener, shares the action the menu resolves
 * for that platform, reports to the callback and dismisses the dialog. release() detaches the
 * listener from the most recent handler.
 */
package com.dratetia.module.carservice.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.share.ShareHandler;
import com.dratetia.module.carservice.share.SharePlatform;
import com.dratetia.module.carservice.share.ShareType;
import com.dratetia.module.carservice.util.ShareDialogHelper;
import com.dratetia.module.carservice.util.ShareMenuBuilder;
import com.dratetia.module.carservice.util.SharePlatformFactory;

public class SharePanel {

    private Activity activity;
    /**
     * Passed unchanged to ShareDialogHelper.createView when the channel views are built.
     */
    private ShareType shareParams;

    private ShareCallback callback;
    private ShareDialog dialog;
    private ShareDialogHelper viewFactory;
    private ShareMenuBuilder shareInfo;
    /**
     * Held here until a channel is picked, then set on the new handler in shareToChannel;
     * release() sets it back to null.
     */
    private ShareHandler.ShareListener pendingListener;
    /**
     * Holds only the handler created by the latest channel click; each click replaces it, so
     * release() reaches just this one.
     */
    private ShareHandler channel;

    private TextView titleView;
    private LinearLayout contentLayout;

    public void setPendingListener(ShareHandler.ShareListener pendingListener) {
        this.pendingListener = pendingListener;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Before any channel click there is no handler to detach. After this call the pending listener
     * is gone, so a later click passes null to setListener.
     */
    public void release() {
        if (channel != null) {
            channel.clearListener();
        }
        pendingListener = null;
    }

    public void setShareInfo(ShareMenuBuilder info) {
        this.shareInfo = info;
        // The dialog and helper are built only when the menu yields items; show() uses both.
        if (info.buildItems() != null) {
            showShareInfo(info);
        }
    }

    public SharePanel(Activity activity, ShareType params) {
        this.activity = activity;
        this.shareParams = params;
    }

    /**
     * 创建并初始化UI
     */
    private void createDialog(Activity activity) {
        // Each call replaces the previous dialog, so show() and the click handler act on the
        // latest one.
        dialog = new ShareDialog(activity);
        dialog.setContentView(R.layout.clcarservice_widget_dialog_share);
        // 初始化dialog
        this.contentLayout = (LinearLayout) dialog.findViewById(R.id.dialog_content);
        titleView = (TextView) dialog.findViewById(R.id.share_title);
        // 取消
        dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示分享标题和分享渠道列表
     */
    private void showShareInfo(ShareMenuBuilder shareInfo) {
        if (activity == null) {
            return;
        }
        // 初始化dialog
        createDialog(activity);
        titleView.setText(shareInfo.getTitle());
        // 显示内容
        viewFactory = new ShareDialogHelper(activity);
        if (contentLayout != null) {
            // Cleared before adding so the content area holds only the view built here.
            contentLayout.removeAllViews();
            View contentView = viewFactory.createView(shareParams, shareInfo.buildItems());
            contentLayout.addView(contentView);
        }

    }


    /**
     * 展示分享界面
     */
    public void show() {
        if (activity == null) {
            return;
        }
        // On a click the share starts first, then the callback runs, then the dialog closes.
        viewFactory.setListener(new ShareDialogHelper.OnShareChannelClickListener() {
            @Override
            public void onChannelClick(Context context, SharePlatform sharePlatform, ShareType shareParams) {
                shareToChannel(sharePlatform);
                if (callback != null) {
                    callback.onShare(context, sharePlatform, shareParams);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 分享到渠道
     */
    private void shareToChannel(SharePlatform sharePlatform) {
        if (activity == null) {
            return;
        }
        // The factory may return null for a platform; then nothing is shared and channel becomes
        // null.
        channel = SharePlatformFactory.createPlatform(activity, sharePlatform);
        if (channel != null) {
            channel.setListener(pendingListener);
            // resolveAction picks the share content for this platform from the menu given to
            // setShareInfo.
            channel.share(shareInfo.resolveAction(sharePlatform));
        }
    }


    public interface ShareCallback {
        /**
         * 点击分享回调
         */
        void onShare(Context context, SharePlatform channel, ShareType shareType);
    }

}
