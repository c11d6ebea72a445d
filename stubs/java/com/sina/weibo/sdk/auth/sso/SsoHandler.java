// Stand-in for the Sina Weibo SDK (not served), plain: authorization needs the Weibo app, which is not here, so it always fails.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        // The answer comes on the main thread, as the SDK's answers do, whatever thread asked.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed")));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
