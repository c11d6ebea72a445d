package com.dratetia.clshare.impl.platform;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareTarget;

/** Shares to Weibo. */
public final class SinaShare extends PlatformShare {

    public SinaShare(Activity activity) {
        super(activity, 2, ShareTarget.TYPE_SINA);
    }
}
