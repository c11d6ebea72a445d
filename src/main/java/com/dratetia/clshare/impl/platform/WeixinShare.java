package com.dratetia.clshare.impl.platform;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareType2;

/** Shares to WeChat chat. */
public final class WeixinShare extends PlatformShare {

    public WeixinShare(Activity activity) {
        super(activity, 4, ShareType2.TYPE_WEIXIN);
    }
}
