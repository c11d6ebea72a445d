/*
 * Builds and shows a share dialog listing the channels of a ShareContent, then runs the share for
 * the channel the user picks. Calls must come in this order: construct with an activity and a
 * ShareType, call setShareContent with non-null channels so the dialog and item view are built,
 * then call showShareDialog. A picked item is shared through a handler from ShareFactory using
 * shareProvider's data for that item, the optional ShareActionListener is told, and the dialog
 * closes. cancelShare releases the last handler and drops the share callback.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.oilcardrecharg.R;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareDialog;
import com.dratetia.clshare.impl.ShareFactory;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.view.ShareContentView;

public class ShareDialogHelper {
    private Activity activity;
    private ShareDialog shareDialog;
    private LinearLayout contentLayout;
    private TextView titleView;
    private ShareType shareData;
    private ShareActionListener actionListener;
    private com.dratetia.clshare.impl.ShareCallbacks.ShareListener shareCallback;
    /**
     * Holds the handler of the most recent share, so cancelShare can release it.
     */
    private ShareCallbacks shareHandler;
    private ShareContent shareProvider;
    private com.dratetia.clshare.impl.view.ShareContentView itemViewFactory;

    public void setShareCallback(com.dratetia.clshare.impl.ShareCallbacks.ShareListener shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setShareActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void cancelShare() {
        if (shareHandler != null) {
            shareHandler.release();
        }
        shareCallback = null;
    }

    public void setShareContent(ShareContent shareProvider) { // 设置分享item信息
        this.shareProvider = shareProvider;
        // With null channels only the provider is stored; no dialog is built, and showShareDialog
        // then has no dialog or item view to use.
        if (shareProvider.getChannels() != null) {
            bindShareContent(shareProvider);
        }

    }

    public ShareDialogHelper(Activity activity, ShareType shareType) {
        this.activity = activity;
        this.shareData = shareType;
    }

    private void initDialog(Activity activity) {
        shareDialog = new ShareDialog(activity);
        shareDialog.setContentView(R.layout.oc_widget_dialog_share);
        contentLayout = (LinearLayout) shareDialog.findViewById(R.id.dialog_content);
        titleView = (TextView) shareDialog.findViewById(R.id.share_title);
        shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    private void bindShareContent(ShareContent shareProvider) {
        if (activity == null) {
            return;
        }
        // Each call builds a new dialog, replacing the previous one and its views.
        initDialog(activity);
        titleView.setText(shareProvider.getTitle());
        itemViewFactory = new ShareContentView(activity);

        if (contentLayout != null) {
            // Any earlier content is cleared before the channel view made by ShareContentView for
            // this ShareType is added.
            contentLayout.removeAllViews();
            final View view = itemViewFactory.createContentView(shareData,
                    shareProvider.getChannels());
            contentLayout.addView(view);
        }
    }

    public void showShareDialog() {
        if (activity == null) {
            return;
        }
        // Needs itemViewFactory from setShareContent; a click starts the share before notifying
        // actionListener and closing the dialog.
        itemViewFactory.setListener(new ShareContentView.OnShareItemClickListener() {
            @Override
            public void onClick(Context context, ShareTarget item, ShareType shareType) {
                startShare(item);
                if (actionListener != null) {
                    actionListener.onShare(context, item, shareType);
                }
                shareDialog.dismiss();
            }
        });

        shareDialog.show();
    }

    private void startShare(ShareTarget item) {
        if (activity == null) {
            return;
        }
        ShareCallbacks shareHandler = ShareFactory.create(activity, item);
        this.shareHandler = shareHandler;
        // When ShareFactory returns null, nothing is shared, the stored handler becomes null, and
        // the dialog still closes.
        if (shareHandler != null) {

            // shareCallback is read at click time, so whatever callback was set or cleared before
            // the pick is what the handler gets.
            shareHandler.setShareListener(this.shareCallback);
            shareHandler.share(shareProvider.getShareData(item));
        }
    }

    public interface ShareActionListener { // 设置分享按钮事件
        void onShare(Context context, ShareTarget item, ShareType shareType);
    }

}
