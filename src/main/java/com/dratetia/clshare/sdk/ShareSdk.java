package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.core.ShareRequest;
import com.dratetia.clshare.model.ShareContent;
import com.dratetia.clshare.model.ShareError;

/**
 * One platform's share and authorize: made by ShareManager for each call, with the activity,
 * the caller's callback, the configuration and the platform flag.
 */
public abstract class ShareSdk {
    protected final Activity activity;
    protected final ShareCallback callback;
    protected final ShareRequest request;
    protected final int platform;
    protected final Context context;

    public ShareSdk(Activity activity, ShareCallback callback, ShareRequest request, int platform, Context context) {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
        this.platform = platform;
        this.context = context;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public abstract void initSdk();

    public abstract void authorize();

    public abstract void share(ShareContent data);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Tells the callback of the error on the main thread, where an SDK answers (a share runs on a pool thread), and lets go.
     */
    protected void fail(ShareError error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onError(error.getCode(), error.toString());
            }
            finish();
        });
    }

    /**
     * The result has reached the callback: the client lets go of this sdk.
     */
    protected void finish() {
        ShareClient.getInstance().clear();
    }
}
