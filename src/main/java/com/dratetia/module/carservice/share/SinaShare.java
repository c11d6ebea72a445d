/*
 * Shares an action to Sina Weibo through ShareClient.getInstance(). share copies each non-empty
 * title, content and link into a new ShareContent, picks one image source, and sends onStart. It
 * then passes the content to the client under platform code 2. The client's completion, cancel and
 * error callbacks become the listener's onSuccess, onCancel and onError with TYPE_SINA; the error
 * code and text are not passed on. Each callback checks the listener at the moment it fires, not
 * at call time.
 */
package com.dratetia.module.carservice.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.model.ShareContent;
import com.dratetia.module.carservice.bean.ShareAction;

public class SinaShare extends ShareHandler {
    private Activity activity;
    private ShareContent shareApi;

    public SinaShare(Activity activity) {
        this.activity = activity;
        shareApi = new ShareContent();
    }


    @Override
    public void share(final ShareAction action) {
        if (action == null) {
            return;
        }
        shareApi = new ShareContent();
        if (!TextUtils.isEmpty(action.getTitle())) {
            shareApi.setTitle(action.getTitle());
        }
        if (!TextUtils.isEmpty(action.getContent())) {
            shareApi.setText(action.getContent());
        }
        if (!TextUtils.isEmpty(action.getLink())) {
            shareApi.setMusicUrl(action.getLink());
        }

        // A positive resource id takes precedence, and img is used only when no id is set, so an
        // action with both shares the resource image.
        if (action.getBitmapId() > 0) {
            shareApi.setImageResId(action.getBitmapId());
        } else if (!TextUtils.isEmpty(action.getImg())) {
            shareApi.setImage(action.getImg());
        }
        if (listener != null) {
            listener.onStart(SharePlatform.TYPE_SINA);
        }

        // 2 is the share client's platform code used for Sina Weibo
        ShareClient.getInstance().shareContent(activity, 2, shareApi, new ShareCallback() {
            @Override
            public void onComplete(Bundle bundle) {
                if (listener != null) {
                    listener.onSuccess(SharePlatform.TYPE_SINA);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(SharePlatform.TYPE_SINA);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onError(SharePlatform.TYPE_SINA);
                }
            }
        });
    }
}
