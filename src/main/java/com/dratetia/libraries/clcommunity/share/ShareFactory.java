/*
 * Maps a share channel to a new ShareCallbacks handler for it, and forwards integral awards for a
 * share to the app courier module when that module is registered.
 */
package com.dratetia.libraries.clcommunity.share;

import android.app.Activity;

import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.platform.CopyLinkShare;
import com.dratetia.clshare.impl.platform.QQShare;
import com.dratetia.clshare.impl.platform.SinaShare;
import com.dratetia.clshare.impl.platform.SmsShare;
import com.dratetia.clshare.impl.platform.WeixinCircleShare;
import com.dratetia.clshare.impl.platform.WeixinShare;
import com.dratetia.libraries.clcommunity.share.handler.FavoriteShare;
import com.dratetia.libraries.clcommunity.share.handler.SaveImageShare;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class ShareFactory {
    /**
     * Each call returns a fresh handler; a null type throws NullPointerException from the enum
     * switch.
     */
    public static ShareCallbacks create(Activity context, ShareTarget type){
        // Stays null for channels with no case, which ShareDialog.doShare treats as "do nothing".
        ShareCallbacks callbacks = null;
        switch (type) {
            // 车友圈和微信好友共用逻辑
            case TYPE_CHEYOU:
            case TYPE_WEIXIN:
                callbacks = new WeixinShare(context);
                break;
            case TYPE_WEIXIN_CIRCLE:
                callbacks = new WeixinCircleShare(context);
                break;
            case TYPE_SINA:
                callbacks = new SinaShare(context);
                break;
            case TYPE_QQ:
                callbacks = new QQShare(context);
                break;
            case TYPE_DOWNLOAD:
                callbacks = new SaveImageShare(context);
                break;
            case TYPE_COPY_LINK:
                callbacks =  new CopyLinkShare(context);
                break;
            case TYPE_SMS:
                callbacks = new SmsShare(context);
                break;
            case TYPE_FAVORITE:
                // The only handler built without the activity; it works purely through network
                // calls.
                callbacks = new FavoriteShare();
                break;
        }
        return callbacks;
    }

    /**
     * Passes the type's value with the integral, message and extra JSON string through to the
     * courier client.
     */
    public static void addIntegral(ShareType type, int integral, String message, String extJsonStr){
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        // If the courier module is not registered the award is silently skipped.
        if (appCourierClient != null){
            appCourierClient.addIntegral(type.getValue(), integral, message, extJsonStr);
        }
    }
}
