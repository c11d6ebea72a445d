/*
 * Maps a ShareTarget to its platform-specific ShareCallbacks implementation. Each call builds a
 * new instance bound to the given Activity.
 */
package com.dratetia.clshare.impl;

import android.app.Activity;

import com.dratetia.clshare.impl.platform.CopyLinkShare;
import com.dratetia.clshare.impl.platform.QQShare;
import com.dratetia.clshare.impl.platform.SinaShare;
import com.dratetia.clshare.impl.platform.SmsShare;
import com.dratetia.clshare.impl.platform.WeixinCircleShare;
import com.dratetia.clshare.impl.platform.WeixinShare;

public final class ShareFactory {
    public final static ShareFactory INSTANCE = new ShareFactory();

    private ShareFactory() {

    }

    /**
     * A ShareTarget value with no case here returns null, so callers must check the result. A null
     * type throws NullPointerException at the enum switch.
     */
    public static ShareCallbacks create(Activity context, ShareTarget type) {
        ShareCallbacks shareCallbacks = null;
        switch (type) {
            case TYPE_WEIXIN:
                shareCallbacks = new WeixinShare(context);
                break;
            case TYPE_WEIXIN_CIRCLE:
                shareCallbacks = new WeixinCircleShare(context);
                break;
            case TYPE_QQ:
                shareCallbacks = new QQShare(context);
                break;
            case TYPE_SINA:
                shareCallbacks = new SinaShare(context);
                break;
            case TYPE_COPY_LINK:
                shareCallbacks = new CopyLinkShare(context);
                break;
            case TYPE_SMS:
                shareCallbacks = new SmsShare(context);
                break;
        }
        return shareCallbacks;
    }

}
