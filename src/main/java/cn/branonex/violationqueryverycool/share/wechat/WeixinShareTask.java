/*
 * Sends a ShareParams to the friend channel through the external share client and reports start,
 * success, cancel and failure to the inherited listener, always tagged TYPE_WEIXIN. share copies
 * only the non-empty ShareParams slots into a new library ShareContent: weixinTitle as the title,
 * qqTitle as the text, weixinDesc as the music URL, and an image from a resource id or a URL. The
 * result callbacks arrive later from the client.
 */
package cn.branonex.violationqueryverycool.share.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;
import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.model.ShareContent;

public class WeixinShareTask extends ShareAction {

    private Activity activity;
    /**
     * A new ShareContent is made for each share(), so a field set by an earlier share() is not
     * sent again.
     */
    private ShareContent shareHelper;

    public WeixinShareTask(Activity activity) {
        this.activity = activity;
        // share replaces this object before use, so the one made here is never sent.
        shareHelper = new ShareContent();
    }

    @Override public void share(ShareParams params) {
        // With null params nothing is sent and the listener is not called.
        if (params == null) return;
        shareHelper = new ShareContent();
        if (!TextUtils.isEmpty(params.getWeixinTitle())) {
            shareHelper.setTitle(params.getWeixinTitle());
        }
        if (!TextUtils.isEmpty(params.getQqTitle())) {
            shareHelper.setText(params.getQqTitle());
        }
        if (!TextUtils.isEmpty(params.getWeixinDesc())) {
            shareHelper.setMusicUrl(params.getWeixinDesc());
        }
        // A resource id above 0 takes priority over the URL; with neither set, the content goes
        // out without an image.
        if (params.getImageResId() > 0) {
            shareHelper.setImageResId(params.getImageResId());
        } else if (!TextUtils.isEmpty(params.getImageUrl())) {
            shareHelper.setImage(params.getImageUrl());
        }

        // onStart is reported before the client is called.
        if (this.listener != null) {
            this.listener.onStart(ShareType.TYPE_WEIXIN);
        }
        // 4：微信好友渠道
        ShareClient.getInstance().shareContent(activity, 4, shareHelper, new ShareCallback() {
            @Override
            public void onComplete(Bundle bundle) {
                // The listener is read when the callback fires, so a listener replaced in the
                // meantime receives the result.
                if (listener != null) {
                    listener.onSuccess(ShareType.TYPE_WEIXIN);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(ShareType.TYPE_WEIXIN);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error code and message are dropped; the listener only receives the channel
                // type.
                if (listener != null) {
                    listener.onFailure(ShareType.TYPE_WEIXIN);
                }
            }
        });
    }
}
