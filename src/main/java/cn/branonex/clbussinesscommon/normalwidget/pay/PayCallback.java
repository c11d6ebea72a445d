package cn.branonex.clbussinesscommon.normalwidget.pay;

import com.dratetia.clpay.sdk.PayType;

/**
 * An order page's pay result, as the subtotal view's startPay hands the pay SDK's outcome on:
 * paid, failed with the SDK's code and message, or cancelled by the user.
 */
public abstract class PayCallback extends PayCallbackAdapter {

    public abstract void onPaySuccess();

    public abstract void onPayFailed(int code, String message);

    public abstract void onPayCancel();

    @Override
    public void onSuccess(PayType payType) {
        onPaySuccess();
    }

    @Override
    public void onError(int code, String message) {
        onPayFailed(code, message);
    }

    @Override
    public void onCancel() {
        onPayCancel();
    }
}
