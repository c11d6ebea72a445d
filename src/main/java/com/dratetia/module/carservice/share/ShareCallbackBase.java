package com.dratetia.module.carservice.share;

import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.sdk.PayType;

/**
 * The pay SDK's outcome as the module's order pages take it: the picked channel, paid (then the
 * order is complete), failed, cancelled. onNeedBind is for a pay that needs the account bound first.
 */
public abstract class ShareCallbackBase implements PayListener {

    public void onPayTypeSelected(PayType payType) {
    }

    public void onPaySuccess(PayType payType) {
    }

    public void onPaySuccess() {
    }

    public void onOrderComplete() {
    }

    public void onPayFailed(int errorCode, String errorMsg) {
    }

    public void onPayCancel() {
    }

    public void onNeedBind() {
    }

    @Override
    public void onChannelSelected(PayType payType) {
        onPayTypeSelected(payType);
    }

    @Override
    public void onSuccess(PayType payType) {
        onPaySuccess(payType);
        onSuccess();
    }

    @Override
    public void onSuccess() {
        onPaySuccess();
        onOrderComplete();
    }

    @Override
    public void onError(int errorType, String errorMsg) {
        onPayFailed(errorType, errorMsg);
    }

    @Override
    public void onCancel() {
        onPayCancel();
    }
}
