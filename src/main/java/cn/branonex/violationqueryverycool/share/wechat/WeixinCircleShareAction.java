/*
 * Shares the item to the WeChat Moments feed through the share client. It builds a new
 * ShareContent from non-empty parameter values, raises onStart on the listener and passes the
 * content to the client. The callback translates completion, cancellation and error into
 * onSuccess, onCancel and onFailure for the circle share type. For null parameters nothing
 * happens, not even onStart.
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
 * 微信朋友圈分享
 */
public class WeixinCircleShareAction extends ShareAction {

    private Activity activity;
    /**
     * The shared content is created anew for each share, so empty values leave no field of the
     * previous share in place.
     */
    private ShareContent shareHelper;

    public WeixinCircleShareAction(Activity activity) {
        this.activity = activity;
        shareHelper = new ShareContent();
    }

    @Override
    public void share(ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        shareHelper = new ShareContent();
        // Weixin title maps to title, QQ title to text and Weixin description to url; an empty
        // string counts as absent and leaves the field unset.
        if (!TextUtils.isEmpty(shareParams.getWeixinTitle())) {
            shareHelper.setTitle(shareParams.getWeixinTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getQqTitle())) {
            shareHelper.setText(shareParams.getQqTitle());
        }
        if (!TextUtils.isEmpty(shareParams.getWeixinDesc())) {
            shareHelper.url = shareParams.getWeixinDesc();
        }
        // Resource ids of zero or below are ignored, and only then is an image URL used; for
        // example, id 5 with a URL set shares resource 5.
        if (shareParams.getImageResId() > 0) {
            shareHelper.setImageResId(shareParams.getImageResId());
        } else if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
            shareHelper.setImage(shareParams.getImageUrl());
        }

        // Listener calls are all null-guarded, so sharing still runs with no listener attached.
        if (null != listener) {
            listener.onStart(ShareType.TYPE_WEIXIN_CIRCLE);
        }

        // 8: 微信朋友圈平台
        ShareClient.getInstance()
                .shareContent(activity,
                        8,
                        shareHelper, new ShareCallback() {
                    @Override
                    public void onComplete(Bundle responseData) {
                        if (null != listener) {
                            listener.onSuccess(ShareType.TYPE_WEIXIN_CIRCLE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (null != listener) {
                            listener.onCancel(ShareType.TYPE_WEIXIN_CIRCLE);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (null != listener) {
                            listener.onFailure(ShareType.TYPE_WEIXIN_CIRCLE);
                        }
                    }
                });
    }
}
