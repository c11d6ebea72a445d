/*
 * Shares the item to the QQ Zone platform through the share client. share copies non-empty fields
 * from the parameters into a fresh ShareContent and tells the listener the share started. It then
 * hands the content to the client with a callback that turns each outcome into a listener event
 * for the QQ Zone type.
 */
package cn.branonex.violationqueryverycool.share.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.model.ShareContent;

import cn.branonex.violationqueryverycool.common.share.ShareAction;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.model.ShareParams;

/**
 * qq空间分享类
 */
public class QZoneShareAction extends ShareAction {

    private Activity activity;
    /**
     * The content object is made afresh for each share call, so values from an earlier share do
     * not persist.
     */
    private ShareContent shareHelper;

    public QZoneShareAction(Activity activity) {
        this.activity = activity;
        shareHelper = new ShareContent();
    }

    @Override
    public void share(ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        shareHelper = new ShareContent();

        // Fields map as title from the Weixin title, text from the QQ title and url from the
        // Weixin description; null or empty values are left unset.
        if (!TextUtils.isEmpty(shareParams.getWeixinTitle())) {
            shareHelper.setTitle(shareParams.getWeixinTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getQqTitle())) {
            shareHelper.setText(shareParams.getQqTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getWeixinDesc())) {
            shareHelper.url = shareParams.getWeixinDesc();
        }
        // A positive resource id wins over the image URL; with id 0 and an empty URL the content
        // carries no image.
        if (shareParams.getImageResId() > 0) {
            shareHelper.setImageResId(shareParams.getImageResId());
        } else if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareHelper.setImage(shareParams.getImageUrl());
        }

        // onStart fires before the client is called, so a listener sees it even when the client
        // then reports an error.
        if (null != listener) {
            listener.onStart(ShareType.TYPE_QQ_ZONE);
        }

        // 32: QQ空间平台
        ShareClient.getInstance()
                .shareContent(activity,
                        32,
                        shareHelper, new ShareCallback() {
                    @Override
                    public void onComplete(Bundle responseData) {
                        if (null != listener) {
                            listener.onSuccess(ShareType.TYPE_QQ_ZONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (null != listener) {
                            listener.onCancel(ShareType.TYPE_QQ_ZONE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (null != listener) {
                            listener.onFailure(ShareType.TYPE_QQ_ZONE);
                        }
                    }
                });
    }
}
