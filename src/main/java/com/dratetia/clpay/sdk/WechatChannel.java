/*
 * Starts a WeChat payment from a JSON order string. process checks, in order, the PayState
 * Activity, the WeChat app id held in PayState.getPayInfo(), app installation and supported API
 * level, and reports the first failed check through PayResultNotifier. When all pass,
 * sendPayRequest builds a PayReq from the JSON and hands it to the WeChat app. Success is not
 * reported here; WechatPayCallback turns the WeChat response into a notification.
 */
package com.dratetia.clpay.sdk;

import android.text.TextUtils;

import com.dratetia.clpay.order.PayLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付渠道
 */
public class WechatChannel extends PayChannel {

    /**
     * Created in process and used by sendPayRequest, so sendPayRequest must only run after process
     * has set it.
     */
    private IWXAPI api = null;
    private PayResultNotifier notifier = new PayResultNotifier();

    @Override
    public void process(String context) {
        // A missing Activity returns without any notification, so PayState is not reset on this
        // path.
        if (PayState.getActivity() == null) {
            return;
        }

        if (!TextUtils.isEmpty(PayState.getPayInfo())) {
            // The pay info doubles as the WeChat app id for both creating and registering the API.
            api = WXAPIFactory.createWXAPI(PayState.getActivity().getApplicationContext(), PayState.getPayInfo(), true);
            api.registerApp(PayState.getPayInfo());
            if (api.isWXAppInstalled()) {
                // 支持支付所需的最低微信 SDK 版本
                boolean flag = api.getWXAppSupportAPI() >= 570425345 ? true : false;
                if (flag) {
                    this.sendPayRequest(context);
                } else {
                    PayLog.error("此微信版本不支持支付");
                    notifier.notifyFailure(PayType.WECHAT, PayErrorCode.WECHATNOPAYSUPPORTED.getCode(),
                            PayErrorCode.WECHATNOPAYSUPPORTED.toString());
                }
            } else {
                PayLog.error("未安装微信");
                notifier.notifyFailure(PayType.WECHAT, PayErrorCode.NOWECHATINSTALL.getCode(),
                        PayErrorCode.NOWECHATINSTALL.toString());
            }
        } else {
            PayLog.error("没有配置微信支付");
            notifier.notifyFailure(PayType.WECHAT, PayErrorCode.NOWECHATINITCONFIG.getCode(),
                    PayErrorCode.NOWECHATINITCONFIG.toString());
        }
    }

    /**
     * 发送微信支付请求
     */
    private void sendPayRequest(String context) {

        try {
            if (!TextUtils.isEmpty(context)) {
                JSONObject object = new JSONObject(context);
                // A retcode key marks an error reply from the order server; for example
                // {"retcode":-1,"retmsg":"x"} logs x and reports WECHATFAIL.
                if (!object.has("retcode")) {

                    PayReq req = new PayReq();
                    // optString yields an empty string for a missing key, so absent fields are
                    // sent empty rather than failing here.
                    req.appId = object.optString("appid");
                    req.partnerId = object.optString("partnerid");
                    req.prepayId = object.optString("prepayid");
                    req.nonceStr = object.optString("noncestr");
                    req.timeStamp = object.optString("timestamp");
                    req.packageValue = object.optString("package");
                    req.sign = object.optString("sign");
                    req.extData = "app data";
                    // When sendReq returns true, the outcome is left to the WeChat response; only
                    // false is reported as WECHATFAIL.
                    if (!api.sendReq(req)) {
                        PayLog.error("微信支付请求发送失败");
                        notifier.notifyFailure(PayType.WECHAT, PayErrorCode.WECHATFAIL.getCode(),
                                PayErrorCode.WECHATFAIL.toString());
                    }

                } else {
                    PayLog.error(object.optString("retmsg"));
                    notifier.notifyFailure(PayType.WECHAT, PayErrorCode.WECHATFAIL.getCode(),
                            PayErrorCode.WECHATFAIL.toString());
                }
            } else {
                PayLog.error("wechat服务器请求错误");
                notifier.notifyFailure(PayType.WECHAT, PayErrorCode.WECHATNETERROR.getCode(),
                        PayErrorCode.WECHATNETERROR.toString());
            }
        } catch (Exception e) {
            PayLog.error("wechat服务器请求错误");
            notifier.notifyFailure(PayType.WECHAT, PayErrorCode.WECHATNETERROR.getCode(),
                    PayErrorCode.WECHATNETERROR.toString());
        }

    }
}
