package com.dratetia.clshare.impl.platform;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareTarget;

/** Shares to WeChat chat. */
public final class WeixinShare extends PlatformShare {

    public WeixinShare(Activity activity) {
        super(activity, 4, ShareTarget.TYPE_WEIXIN);
    }
}
