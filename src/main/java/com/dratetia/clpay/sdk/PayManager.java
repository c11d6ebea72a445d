/*
 * Drives one checkout: validates the order, lets the user pick a channel in PayChannelSelectDialog
 * or uses a given PayType, builds the matching PayChannel, fetches its parameters from PayService
 * over Retrofit and hands them to the channel's pay. The activity, order, listener and channel sit
 * in instance fields for a single attempt. Errors, cancel and the hand-off to a channel end in
 * clearState, which dismisses the dialogs and nulls those fields. Before pay runs, the listener,
 * order and activity are copied into PayState, because channels read them there and report the
 * final result through their own notifiers.
 */
package com.dratetia.clpay.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.api.PayService;
import com.dratetia.clpay.listener.ChannelSelectListener;
import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.order.PayLog;
import com.dratetia.clpay.order.PayOrder;
import com.dratetia.clpay.order.PayOrderInfo;
import com.dratetia.clpay.order.PayParamsBuilder;
import com.dratetia.clpay.view.PayChannelSelectDialog;
import com.dratetia.support.http.ApiClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayManager {

    private ProgressDialog loadingDialog;
    private PayChannelSelectDialog payDialog;
    /**
     * Set by launchChannel and read in the fetch callback to choose between dispatchPay and
     * dispatchPayInfo.
     */
    private PayChannel channel;
    private PayOrder payOrder;
    private Activity activity;
    private PayListener payListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Clears only the static PayState listener, order and activity. This manager's own fields keep
     * their values.
     */
    public void reset() {
        PayState.reset();
    }

    /**
     * Alternate-pay orders use mode 2 and PayLauncher. Every other order goes through the channel
     * dialog in mode 1.
     */
    public void startPay(Activity activity, PayOrder payOrder, PayListener listener) {
        // getEnabled returns a Boolean, so null counts as false here and the order takes the mode
        // 1 channel path.
        if (Boolean.TRUE.equals(payOrder.getEnabled())) {
            PayState.setPayMode(2);
            new PayLauncher().startPayment(activity, payOrder, listener);
        } else {
            PayState.setPayMode(1);
            startPayWithChannel(activity, null, payOrder, listener);
        }
    }

    /**
     * With payType null the user picks a channel from the dialog; otherwise that channel is
     * availability-checked and launched directly. The activity check comes first, so a null
     * activity reports NEEDACTIVITY even when the order is also missing.
     */
    public void startPayWithChannel(Activity activity, PayType payType, PayOrder payOrder, PayListener listener) {
        PayState.setPayMode(1);
        if (activity != null) {
            if (payOrder == null || !payOrder.isComplete()) {
                if (listener != null) {
                    listener.onError(PayErrorCode.NOPRICE.getCode(), PayErrorCode.NOPRICE.toString());
                }

                PayLog.error("没有任何订单");

                clearState();
                return;
            }
            // Kept for showPayDialog, launchChannel and the network callbacks, which read these
            // fields instead of taking arguments.
            this.payListener = listener;
            this.payOrder = payOrder;
            this.activity = activity;

            try {
                // A price that parses to 0 counts as a free order, and no channel is started. A
                // price that doesn't parse reports NOPRICE to the listener and runs
                // clearState.
                if (Double.valueOf(payOrder.getRetIdx()) == 0) {
                    if (listener != null) {
                        listener.onFreeOrder();
                    }
                    return;
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(PayErrorCode.NOPRICE.getCode(), PayErrorCode.NOPRICE.toString());
                }
                PayLog.error("订单信息有误");
                clearState();
                return;
            }
            if (payType == null) {
                showPayDialog();
            } else {
                // Among the types handled in isChannelAvailable, only BAIDU can fail this check,
                // which is why the toast names that wallet.
                if (!isChannelAvailable(payType)) {
                    Toast.makeText(activity.getApplicationContext(), "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                    clearState();
                    return;
                } else {
                    launchChannel(payType);
                }
            }
        } else {
            if (listener != null) {
                listener.onError(PayErrorCode.NEEDACTIVITY.getCode(), PayErrorCode.NEEDACTIVITY.toString());
            }

            PayLog.error("传入activity不可为空");

            clearState();
            return;
        }
    }

    /**
     * A type that createChannel does not map leaves channel null, which is reported as PAYCHANNEL
     * and clears state.
     */
    private void launchChannel(PayType payType) {
        if (activity == null) {
            clearState();
            return;
        }
        this.activity.getApplicationContext();
        channel = createChannel(payType);
        if (channel == null) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.PAYCHANNEL.getCode(), PayErrorCode.PAYCHANNEL.toString());
            }

            PayLog.error("支付渠道有误");

            clearState();
            return;
        }

        payByChannel(payType);
    }

    /**
     * In direct-pay mode a lock request goes out first. The parameter fetch follows whether that
     * request succeeds or fails, so the lock result never stops the payment. Outside direct-pay
     * mode the fetch starts at once.
     */
    public void payByChannel(final PayType payType) {
        // 是否直接进行的支付
        if (!PayState.isDirectPay()) {
            fetchPayParams(payType);
        } else {
            ApiClient.createService(PayService.class).post(PayParamsBuilder.buildLockParams(PayState.getPayMode(), payType, payOrder.getCaptcha())).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    fetchPayParams(payType);
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    fetchPayParams(payType);
                }
            });
        }
    }

    /**
     * On a reply whose code is "1", the order data goes to the channel: YwtChannel gets the whole
     * parsed reply through dispatchPay, and any other channel gets only orderParam through
     * dispatchPayInfo. A null body, any other code, or a network failure reports GETPAYDATA and
     * clears state.
     */
    public void fetchPayParams(final PayType payType) {
        if (this.activity == null) {
            return;
        }
        Context context = this.activity.getApplicationContext();

        ApiClient.createService(PayService.class)
                .post(buildPayParams(context, payOrder, payType))
                .enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(
                            Call<String> call,
                            Response<String> response) {

                        // Checked again because clearState may have nulled the activity while the
                        // request was in flight.
                        if (activity == null) {
                            return;
                        }

                        String body = response.body();
                        if (body != null) {
                            PayOrderInfo rsp = new PayOrderInfo(body);
                            if (TextUtils.equals("1", rsp.getCode())) {
                                if (!TextUtils.isEmpty(rsp.getAppId())) {
                                    // An empty appId leaves the earlier PayState pay info in
                                    // place.
                                    PayState.setPayInfo(rsp.getAppId());
                                }
                                if (channel != null && channel instanceof YwtChannel) {
                                    dispatchPay(rsp);
                                } else {
                                    // 调用子渠道
                                    dispatchPayInfo(rsp.getOrderParam());
                                }
                            } else {
                                if (payListener != null) {
                                    payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                                }

                                if (TextUtils.isEmpty(rsp.getMessage())) {
                                    PayLog.error("支付订单获取失败");
                                } else {
                                    PayLog.error(rsp.getMessage());
                                }

                                clearState();
                            }
                        } else {
                            if (payListener != null) {
                                payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                            }

                            PayLog.error("支付订单获取失败");

                            clearState();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        if (payListener != null) {
                            payListener.onError(PayErrorCode.GETPAYDATA.getCode(), PayErrorCode.GETPAYDATA.toString());
                        }

                        PayLog.error("支付订单获取失败");
                        clearState();
                    }
                });
    }

    /**
     * Chooses the request format by the order token. No token uses buildPayParams, and a non-empty
     * token uses buildPay2Params, both with the same type, captcha and extra.
     */
    private Map<String, String> buildPayParams(Context context, PayOrder payOrder, PayType payType) {
        if (TextUtils.isEmpty(payOrder.getToken())) {
            return PayParamsBuilder.buildPayParams(payType, payOrder.getCaptcha(), payOrder.getExtra());
        }
        return PayParamsBuilder.buildPay2Params(payType, payOrder.getCaptcha(), payOrder.getExtra());
    }

    /**
     * Copies listener, order and activity into PayState before pay, because the channel reads them
     * from there. clearState runs on both branches but touches only this manager's fields, so the
     * PayState copies outlive it for the channel's later callbacks.
     */
    private void dispatchPay(PayOrderInfo rsp) {
        if (rsp != null && rsp.getData() != null) {
            PayState.setPayListener(payListener);
            PayState.setPayOrder(payOrder);
            PayState.setActivity(activity);
            if (channel != null) {
                channel.pay(rsp.getData());
            }
        } else {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS.toString());
            }

            PayLog.error("没有支付信息");
        }
        clearState();
    }

    /**
     * Same hand-off as dispatchPay but with the orderParam string. An empty string reports
     * NOPAYPARAMS, and clearState runs in both cases.
     */
    private void dispatchPayInfo(String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            if (payListener != null) {
                payListener.onError(PayErrorCode.NOPAYPARAMS.getCode(), PayErrorCode.NOPAYPARAMS.toString());
            }

            PayLog.error("没有支付信息");

        } else {
            PayState.setPayListener(payListener);
            PayState.setPayOrder(payOrder);
            PayState.setActivity(activity);
            if (channel != null) {
                channel.pay(payInfo);
            }
        }
        clearState();
    }

    private void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Each channel button is enabled from an order flag: isPaying for Alipay, isQuerying for
     * WeChat, isLoading for Baidu and isRefunding for YWT. A selection passes the same
     * availability check as a direct PayType, tells the listener and then launches. A dismiss
     * reports onCancel and clears state.
     */
    private void showPayDialog() {
        if (activity == null) {
            clearState();
            return;
        }
        payDialog = new PayChannelSelectDialog(activity, R.style.clpay_fullscreen_dialog);
        payDialog.setAmount(payOrder.getRetIdx());
        payDialog.setAlipayEnabled(payOrder.isPaying());
        payDialog.setWechatEnabled(payOrder.isQuerying());
        payDialog.setBaiduEnabled(payOrder.isLoading());
        payDialog.setYwtEnabled(payOrder.isRefunding());
        payDialog.setListener(new ChannelSelectListener() {
            @Override
            public void onSelect(PayType channel) {
                if (!isChannelAvailable(channel)) {
                    Toast.makeText(activity.getApplicationContext(), "暂不支持百度钱包支付", Toast.LENGTH_SHORT).show();
                    clearState();
                } else {
                    if (payListener != null) {
                        payListener.onChannelSelected(channel);
                    }
                    launchChannel(channel);
                }
            }

            @Override
            public void onDismiss() {
                if (payListener != null) {
                    payListener.onCancel();
                }
                clearState();
            }
        });
        payDialog.show();
    }

    /**
     * Returns a new channel object on each call. Any type not listed returns null, which
     * launchChannel reports as PAYCHANNEL.
     */
    private PayChannel createChannel(PayType payType) {
        switch (payType) {
            case ALIPAY://支付宝
                return new AlipayChannel();
            case WECHAT://微信支付
                return new WechatChannel();
            case BAIDU://百度钱包
                return new BaiduChannel();
            case FENQILE://分期乐
                return new FenqileChannel();
            case YWT:
                return new YwtChannel();
            case UNION:
                return new UnionChannel();
            default:
                return null;
        }
    }

    /**
     * Nulls every per-attempt field, so the next startPay begins fresh and a late network reply
     * finds activity null and stops. PayState's static copies are not touched.
     */
    private void clearState() {
        dismissDialogs();

        handler.removeCallbacks(null);

        activity = null;
        payOrder = null;
        channel = null;
        payListener = null;
        loadingDialog = null;
        payDialog = null;
    }

    /**
     * Only BAIDU is checked at run time. Class.forName looks up the Baidu wallet API class, and a
     * ClassNotFoundException makes the channel count as unavailable.
     */
    private boolean isChannelAvailable(PayType payType) {
        String className = "";
        switch (payType) {
            case ALIPAY://支付宝
                return true;
            case WECHAT://微信支付
                return true;
            case BAIDU://百度钱包
                className = "com.baidu.wallet.api.BaiduWallet";
                break;
            case FENQILE://分期乐
                return true;
            case YWT:
                return true;
            case UNION:
                return true;
            default:
                break;
        }

        try {
            Class cls = Class.forName(className);
            PayLog.debug("className = [" + cls.getName() + "]");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
