/*
 * Hands the pay info to the Baidu wallet SDK, initialising the wallet on the current PayState
 * activity before each doPay, and reports the outcome through payCallback and the shared notifier.
 */
package com.dratetia.clpay.sdk;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;

public class BaiduChannel extends PayChannel {

    private PayResultNotifier notifier = new PayResultNotifier();

    private PayCallBack payCallback = new PayCallBack() {
        @Override
        public void onPayResult(int status, String result) {
            // Only status 0, which notifies success, and status 2, which notifies cancel, reach
            // the notifier. Status 1 and any other value return without a call.
            switch (status) {
                case 0:
                    notifier.notifySuccess(PayType.BAIDU);
                    break;
                case 1:
                    break;
                case 2:// 支付取消
                    notifier.notifyCancel(PayType.BAIDU);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean isHideLoadingDialog() {
            return true;//是否隐藏loading框
        }
    };

    @Override
    public void pay(String payInfo) {
        if (PayState.getActivity() == null) {
            return;
        }
        BaiduWallet.getInstance().initWallet(PayState.getActivity());
        BaiduWallet.getInstance().doPay(PayState.getActivity(), payInfo, payCallback);
    }
}
