/*
 * Sends the shared item to QQ through the share client, building the content from the parameters
 * and passing the client's outcome on to the listener. A null parameter object returns before the
 * listener hears anything. Otherwise onStart is raised, and the callback's complete, cancel and
 * error cases then become onSuccess, onCancel and onFailure, tagged with the QQ type.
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
 * qq分享类
 */
public class QqShareAction extends ShareAction {

    private Activity activity;
    /**
     * A new ShareContent is made for each call, so fields set in an earlier share are not sent
     * with a later one.
     */
    private ShareContent shareHelper;

    public QqShareAction(Activity activity) {
        this.activity = activity;
        shareHelper = new ShareContent();
    }

    @Override
    public void share(ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        shareHelper = new ShareContent();
        // Each field is set only from a non-empty value: the Weixin title becomes the title, the
        // QQ title the body text and the Weixin description the url.
        if (!TextUtils.isEmpty(shareParams.getWeixinTitle())) {
            shareHelper.setTitle(shareParams.getWeixinTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getQqTitle())) {
            shareHelper.setText(shareParams.getQqTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getWeixinDesc())) {
            shareHelper.url = shareParams.getWeixinDesc();
        }
        // The image comes from a resource id when it is above zero, and only otherwise from the
        // image URL; for example, id 0 with a URL set uses the URL.
        if (shareParams.getImageResId() > 0) {
            shareHelper.setImageResId(shareParams.getImageResId());
        } else if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareHelper.setImage(shareParams.getImageUrl());
        }

        if (null != listener) {
            listener.onStart(ShareType.TYPE_QQ);
        }
        // 1: QQ平台
        ShareClient.getInstance()
                .shareContent(activity,
                        1,
                        shareHelper, new ShareCallback() {
                    @Override
                    public void onComplete(Bundle responseData) {
                        if (null != listener) {
                            listener.onSuccess(ShareType.TYPE_QQ);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (null != listener) {
                            listener.onCancel(ShareType.TYPE_QQ);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (null != listener) {
                            listener.onFailure(ShareType.TYPE_QQ);
                        }
                    }
                });
    }
}
