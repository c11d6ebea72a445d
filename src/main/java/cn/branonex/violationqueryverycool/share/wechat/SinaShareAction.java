/*
 * Posts the shared item to Sina Weibo via the share client. The parameters fill a new
 * ShareContent, with blank values skipped. The listener is then told the share started, and the
 * client is given a callback whose complete, cancel and error cases reach the listener as success,
 * cancel and failure for the Sina type. Every listener call is guarded, so a missing listener
 * leaves the share itself unaffected.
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
 * Sina分享
 */
public class SinaShareAction extends ShareAction {

    private Activity activity;
    /**
     * The content object is made afresh for each share, so no value of an earlier share carries
     * over.
     */
    private ShareContent shareHelper;

    public SinaShareAction(Activity activity) {
        this.activity = activity;
        shareHelper = new ShareContent();
    }

    @Override
    public void share(ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        shareHelper = new ShareContent();
        // Title comes from the Weixin title, text from the QQ title and url from the Weixin
        // description, each only when TextUtils.isEmpty is false.
        if (!TextUtils.isEmpty(shareParams.getWeixinTitle())) {
            shareHelper.setTitle(shareParams.getWeixinTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getQqTitle())) {
            shareHelper.setText(shareParams.getQqTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getWeixinDesc())) {
            shareHelper.url = shareParams.getWeixinDesc();
        }
        // A resource id above zero is used as the image; a URL is set only when no such id exists,
        // and neither is set when both are absent.
        if (shareParams.getImageResId() > 0) {
            shareHelper.setImageResId(shareParams.getImageResId());
        } else if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareHelper.setImage(shareParams.getImageUrl());
        }

        if (null != listener) {
            listener.onStart(ShareType.TYPE_SINA);
        }
        // 2: 新浪微博平台
        ShareClient.getInstance()
                .shareContent(activity,
                        2,
                        shareHelper, new ShareCallback() {
                    @Override
                    public void onComplete(Bundle responseData) {
                        if (null != listener) {
                            listener.onSuccess(ShareType.TYPE_SINA);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (null != listener) {
                            listener.onCancel(ShareType.TYPE_SINA);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (null != listener) {
                            listener.onFailure(ShareType.TYPE_SINA);
                        }
                    }
                });
    }

}
