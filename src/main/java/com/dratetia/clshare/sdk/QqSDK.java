package com.dratetia.clshare.sdk;

import android.app.Activity;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareRequest;
import com.dratetia.clshare.model.ShareContent;
import com.dratetia.clshare.model.ShareError;

/**
 * Shares to QQ (platform 1) and Qzone (32). QQ's open SDK is served by no registry and is not in
 * this build, so every share and authorize ends in ShareFailedError.
 */
public class QqSDK extends ShareSdk {

    public QqSDK(Activity activity, ShareCallback callback, ShareRequest request, int platform) {
        super(activity, callback, request, platform, activity.getApplicationContext());
        initSdk();
    }

    @Override
    public void initSdk() {
    }

    @Override
    public void authorize() {
        fail(ShareError.ShareFailedError.INSTANCE);
    }

    @Override
    public void share(ShareContent data) {
        fail(ShareError.ShareFailedError.INSTANCE);
    }
}
