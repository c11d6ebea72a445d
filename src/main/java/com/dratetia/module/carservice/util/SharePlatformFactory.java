/*
 * Picks the share handler for the chosen platform and builds it with the given activity.
 * TYPE_CHEYOU and TYPE_WEIXIN both get a WeixinShare. A platform with no case returns null, so
 * callers must check the result.
 */
package com.dratetia.module.carservice.util;

import android.app.Activity;

import com.dratetia.module.carservice.share.ClipboardShare;
import com.dratetia.module.carservice.share.QqShare;
import com.dratetia.module.carservice.share.SaveImageShare;
import com.dratetia.module.carservice.share.ShareHandler;
import com.dratetia.module.carservice.share.SharePlatform;
import com.dratetia.module.carservice.share.SinaShare;
import com.dratetia.module.carservice.share.SmsShare;
import com.dratetia.module.carservice.share.WeixinCircleShare;
import com.dratetia.module.carservice.share.WeixinShare;

public class SharePlatformFactory {

    public static ShareHandler createPlatform(Activity activity, SharePlatform platform) {
        // A null platform throws here, because switching on an enum reads its ordinal.
        switch (platform) {
            case TYPE_CHEYOU:
            case TYPE_WEIXIN:
                return new WeixinShare(activity);
            case TYPE_WEIXIN_CIRCLE:
                return new WeixinCircleShare(activity);
            case TYPE_SINA:
                return new SinaShare(activity);
            case TYPE_QQ:
                return new QqShare(activity);
            case TYPE_DOWNLOAD:
                return new SaveImageShare(activity);
            case TYPE_COPY_LINK:
                return new ClipboardShare(activity);
            case TYPE_SMS:
                return new SmsShare(activity);
        }
        return null;
    }
}
