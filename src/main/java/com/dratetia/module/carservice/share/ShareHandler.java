/*
 * Base for every share route: a subclass implements share for one ShareAction and may report
 * progress through the public listener field. setListener replaces that field and clearListener
 * nulls it, so subclasses check it for null before each call.
 */
package com.dratetia.module.carservice.share;

import com.dratetia.module.carservice.bean.ShareAction;

public abstract class ShareHandler {
    public ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public abstract void share(ShareAction action);

    public interface ShareListener {
        void onSuccess(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);

        void onStart(SharePlatform platform);
    }
}
