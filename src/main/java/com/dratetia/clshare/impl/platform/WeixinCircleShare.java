package com.dratetia.clshare.impl.platform;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareType2;

/** Shares to WeChat moments. */
public final class WeixinCircleShare extends PlatformShare {

    public WeixinCircleShare(Activity activity) {
        super(activity, 8, ShareType2.TYPE_WEIXIN_CIRCLE);
    }
}
