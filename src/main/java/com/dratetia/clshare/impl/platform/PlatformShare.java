package com.dratetia.clshare.impl.platform;

import android.app.Activity;
import android.os.Bundle;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;
import com.dratetia.clshare.model.ShareContent;

/**
 * A share through one platform's SDK (ShareClient's platform code), its result told to the
 * listener under the channel's ShareTarget.
 */
abstract class PlatformShare extends ShareCallbacks {

    private final Activity activity;
    private final int platform;
    private final ShareTarget type;

    PlatformShare(Activity activity, int platform, ShareTarget type) {
        this.activity = activity;
        this.platform = platform;
        this.type = type;
    }

    @Override
    public void execute(ShareParams params) {
        if (params == null) {
            return;
        }
        ShareContent content = new ShareContent();
        content.setTitle(params.getTitle());
        content.setText(params.getText());
        content.setImage(params.getImageUrl());
        content.setImageResId(params.getImageResId());
        content.url = params.getLink();
        if (listener != null) {
            listener.onShareStart(type);
        }
        ShareClient.getInstance().shareContent(activity, platform, content, new ShareCallback() {
            @Override
            public void onComplete(Bundle bundle) {
                if (listener != null) {
                    listener.onShareSuccess(type);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onShareError(type);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel(type);
                }
            }
        });
    }
}
