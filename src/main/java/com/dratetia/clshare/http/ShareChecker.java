/*
 * Validates a share request before it runs. Each check returns this when it passes, so checks can
 * be chained. When a check fails, it reports a ShareError code and text to the listener and
 * returns null. A null listener just skips the report.
 */
package com.dratetia.clshare.http;

import android.app.Activity;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareRequest;
import com.dratetia.clshare.model.ShareContent;
import com.dratetia.clshare.model.ShareError;

public final class ShareChecker {
    private final ShareRequest config;
    private final ShareCallback listener;

    public ShareChecker(ShareRequest config, ShareCallback listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * A null activity is rejected with the ActivityNullError code.
     */
    public final ShareChecker checkActivity(Activity activity) {
        if (activity == null) {
            ShareCallback shareCallback = listener;
            if (shareCallback != null) {
                shareCallback.onError(ShareError.ActivityNullError.INSTANCE.getCode(), ShareError.ActivityNullError.INSTANCE.toString());
            }
            return null;
        }
        return this;
    }

    /**
     * A null config skips the check and passes. An unsupported platform is reported with the
     * NotInitializedError code.
     */
    public final ShareChecker checkPlatform(int platform) {
        if (config != null && !config.isSupported(platform)) {
            ShareCallback shareCallback = listener;
            if (shareCallback != null) {
                shareCallback.onError(ShareError.NotInitializedError.INSTANCE.getCode(), ShareError.NotInitializedError.INSTANCE.toString());
            }
            return null;
        }
        return this;
    }

    /**
     * Null content and content whose isEmpty is true are both rejected with the NoContentError
     * code.
     */
    public final ShareChecker checkContent(ShareContent shareContent) {
        if (shareContent == null || shareContent.isEmpty()) {
            ShareCallback shareCallback = listener;
            if (shareCallback != null) {
                shareCallback.onError(ShareError.NoContentError.INSTANCE.getCode(), ShareError.NoContentError.INSTANCE.toString());
            }
            return null;
        }
        return this;
    }

}
