package com.dratetia.clshare.impl.platform;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareTarget;

/** Shares to WeChat moments. */
public final class WeixinCircleShare extends PlatformShare {

    public WeixinCircleShare(Activity activity) {
        super(activity, 8, ShareTarget.TYPE_WEIXIN_CIRCLE);
    }
}
