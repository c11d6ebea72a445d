/*
 * Activity that receives WeChat's result intents and turns pay responses into PayResultNotifier
 * calls. onCreate builds the API with the app id from PayState.getPayInfo() and passes the intent
 * to handleIntent, which calls onResp. onNewIntent does the same when the Activity is reused. The
 * Activity finishes after every response.
 */
package com.dratetia.clpay.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clpay.order.PayLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WechatPayCallback extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private PayResultNotifier notifier = new PayResultNotifier();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(getApplicationContext(), PayState.getPayInfo(), true);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest result for a reused instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Error codes other than success, user cancel and ERR_COMM send no notification and
            // leave PayState as it was.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    notifier.notifySuccess(PayType.WECHAT);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    notifier.notifyCancel(PayType.WECHAT);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    PayLog.error(resp.errStr);
                    notifier.notifyFailure(PayType.WECHAT, PayErrorCode.WECHATFAIL.getCode(),
                            PayErrorCode.WECHATFAIL.toString());
                    break;
            }
        }

        // Runs for every response type, including non-pay ones, so the Activity closes after any
        // response.
        this.finish();
    }
}
