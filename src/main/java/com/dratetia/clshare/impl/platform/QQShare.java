package com.dratetia.clshare.impl.platform;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareTarget;

/** Shares to QQ. */
public final class QQShare extends PlatformShare {

    public QQShare(Activity activity) {
        super(activity, 1, ShareTarget.TYPE_QQ);
    }
}
