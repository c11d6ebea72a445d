/*
 * Gives empty default bodies for every method of the pay SDK's listener, so a caller of startPay
 * overrides only the events it needs.
 */
package cn.branonex.clbussinesscommon.normalwidget.pay;

import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.sdk.PayType;

public abstract class PayCallbackAdapter implements PayListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onSuccess(PayType payType) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
