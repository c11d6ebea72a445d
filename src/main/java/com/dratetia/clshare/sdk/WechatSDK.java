package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareRequest;
import com.dratetia.clshare.model.ShareContent;
import com.dratetia.clshare.model.ShareError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat through its open SDK: platform 4 to a chat, 8 to Moments, 16 to favourites.
 * WeChat answers in the app's WXEntryActivity, not here.
 */
public class WechatSDK extends ShareSdk {
    private IWXAPI api;

    public WechatSDK(Activity activity, ShareCallback callback, ShareRequest request, int platform) {
        super(activity, callback, request, platform, activity.getApplicationContext());
        initSdk();
    }

    @Override
    public void initSdk() {
        String appId = request.getWechatConfig().getChannelId();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    private boolean checkInstalled() {
        if (api.isWXAppInstalled()) {
            return true;
        }
        fail(ShareError.WeixinNotInstalledError.INSTANCE);
        return false;
    }

    @Override
    public void authorize() {
        if (checkInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
        }
    }

    @Override
    public void share(ShareContent data) {
        if (!checkInstalled()) {
            return;
        }
        WXMediaMessage message;
        if (data.url != null) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = data.url;
            message = new WXMediaMessage(page);
        } else {
            WXTextObject text = new WXTextObject();
            text.text = data.getText();
            message = new WXMediaMessage(text);
        }
        message.title = data.getTitle();
        message.description = data.getText();
        if (data.getImageResId() != 0) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), data.getImageResId());
            if (thumb != null) {
                message.setThumbImage(thumb);
            }
        }
        send(message, platform == 8 ? SendMessageToWX.Req.WXSceneTimeline
                : platform == 16 ? SendMessageToWX.Req.WXSceneFavorite : SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a mini program page to a chat; type is the mini program's release, test or preview.
     */
    public void shareMiniProgram(String userName, String path, int type) {
        if (!checkInstalled()) {
            return;
        }
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.userName = userName;
        program.path = path;
        program.miniprogramType = type;
        program.webpageUrl = "";
        send(new WXMediaMessage(program), SendMessageToWX.Req.WXSceneSession);
    }

    private void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
