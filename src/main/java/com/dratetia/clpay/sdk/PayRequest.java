/*
 * Collects order id, amount, Activity, listener, channel keys and a pay mode, then turns them into
 * a PayOrder in buildParams. Channel keys are compared with PayType.toString() values. Each match
 * sets a flag on the order and, for most keys, adds a display entry with an icon and a label. The
 * built order is cached in params and returned unchanged by later calls, so setters must be called
 * before the first buildParams. The protected constructor starts from an existing PayOrder and so
 * skips building altogether.
 */
package com.dratetia.clpay.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.dratetia.clpay.R;
import com.dratetia.clpay.data.PayChannel;
import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.order.PayLog;
import com.dratetia.clpay.order.PayOrder;

import java.util.ArrayList;

public class PayRequest {

    private String amount;
    private String orderId;
    private String[] channels = null;
    private Activity activity;
    private PayListener listener;
    /**
     * Only values 1 and 2 are set in this class; buildParams offers YWT only when the mode equals
     * 1.
     */
    private int mode = 1;
    private boolean debug = false;
    private PayLauncher launcher;
    private String notifyUrl;
    private String version = "0";

    private PayOrder params;
    private String productName;

    /**
     * Reads amount from getRetIdx and order id from getCaptcha, the same fields buildParams fills,
     * and stores params so buildParams returns it as given.
     */
    protected PayRequest(PayLauncher launcher, Activity activity, PayOrder params, PayListener listener) {
        this.launcher = launcher;
        this.activity = activity;
        this.listener = listener;
        this.amount = params.getRetIdx();
        this.orderId = params.getCaptcha();
        this.params = params;
    }

    public PayRequest(PayLauncher launcher, Activity activity, String amount, String orderId) {
        this.launcher = launcher;
        this.activity = activity;
        this.amount = amount;
        this.orderId = orderId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * A null or empty argument stores null, which makes buildParams leave the order's channel list
     * unset instead of setting an empty one.
     */
    public PayRequest setChannels(String... channels) {
        if (channels != null && channels.length != 0) {
            this.channels = channels;
        } else {
            this.channels = null;
        }
        return this;
    }

    /**
     * Passing false does nothing, so an earlier enable is not undone.
     */
    public PayRequest enableLoading(boolean toggle) {
        if (toggle) {
            PayLog.enableDebug();
        }
        return this;
    }

    public PayRequest setListener(PayListener listener) {
        this.listener = listener;
        return this;
    }

    /** Pays in mode 2: a refund goes back to the balance, so no refundable channel (YWT) is offered. */
    public PayRequest convertRefundToBalance() {
        this.mode = 2;
        return this;
    }

    public PayOrder buildParams() {

        if (this.params != null) {
            return this.params;
        }

        // checkArguments runs only when no order is cached, so an order passed to the protected
        // constructor is never checked.
        this.checkArguments();

        params = new PayOrder();
        params.setCaptcha(this.getOrderId());
        params.setRetIdx(this.getAmount());
        params.setTimeout(this.productName);

        // Keys are checked in input order, and duplicates add duplicate entries. Unknown keys,
        // including fql for FENQILE, add nothing. For example, channels "weixin", "foo", "alipay"
        // give a list of WeChat then Alipay and set both setQuerying and setPaying.
        if (this.channels != null
                && this.channels.length != 0) {
            ArrayList<PayChannel> payChannelList = new ArrayList<>();
            for (String channel : channels) {
                if (TextUtils.equals(channel, PayType.ALIPAY.toString())) {
                    params.setPaying(true);
                    PayChannel payChannel = new PayChannel();
                    payChannel.code = R.drawable.clpay_icon_button_alipay;
                    payChannel.message = "支付宝";
                    payChannel.payment = PayType.ALIPAY;
                    payChannelList.add(payChannel);
                }
                if (TextUtils.equals(channel, PayType.WECHAT.toString())) {
                    params.setQuerying(true);
                    PayChannel payChannel = new PayChannel();
                    payChannel.code = R.drawable.clpay_icon_button_wechat;
                    payChannel.message = "微信支付";
                    payChannel.payment = PayType.WECHAT;
                    payChannelList.add(payChannel);
                }
                if (TextUtils.equals(channel, PayType.BAIDU.toString())) {
                    params.setLoading(true);
                    PayChannel payChannel = new PayChannel();
                    payChannel.code = R.drawable.clpay_icon_button_baidu;
                    payChannel.message = "百度钱包";
                    payChannel.payment = PayType.BAIDU;
                    payChannelList.add(payChannel);
                }
                // In mode 2 no entry is added and setRefunding(false) is written, but a later
                // huafei key sets it back to true.
                if (TextUtils.equals(channel, PayType.YWT.toString())) {
                    // mode is 1 unless convertRefundToBalance set 2.
                    if (getMode() == 1) {
                        params.setRefunding(true);
                        PayChannel payChannel = new PayChannel();
                        payChannel.code = R.drawable.clpay_icon_button_ywt;
                        payChannel.message = "银行卡支付";
                        payChannel.payment = PayType.YWT;
                        payChannelList.add(payChannel);
                    } else {
                        params.setRefunding(false);
                    }
                }
                // UNION gets an icon but no label, and ANDROIDPAY below gets neither.
                if (TextUtils.equals(channel, PayType.UNION.toString())) {
                    params.setLocked(true);
                    PayChannel payChannel = new PayChannel();
                    payChannel.code = R.drawable.clpay_icon_upmp;
                    payChannel.payment = PayType.UNION;
                    payChannelList.add(payChannel);
                }
                // WALLET only sets the enabled flag and adds no entry to the list.
                if (TextUtils.equals(channel, PayType.WALLET.toString())) {
                    params.setEnabled(Boolean.valueOf(true));
                }
                if (TextUtils.equals(channel, PayType.ANDROIDPAY.toString())) {
                    PayChannel payChannel = new PayChannel();
                    payChannel.payment = PayType.ANDROIDPAY;
                    payChannelList.add(payChannel);
                }
                if (TextUtils.equals(channel, PayType.HUAFEI.toString())) {
                    params.setRefunding(true);
                    PayChannel payChannel = new PayChannel();
                    payChannel.code = R.drawable.clpay_icon_button_huafei;
                    payChannel.message = "移动话费-资费以实际页面为准";
                    payChannel.payment = PayType.HUAFEI;
                    payChannelList.add(payChannel);
                }
            }
            // The list is set whenever channels were given, so it is empty if no key matched.
            params.setChannels(payChannelList);
        }

        return params;
    }

    public Activity getActivity() {
        return activity;
    }

    public PayListener getListener() {
        return listener;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Each missing value is only logged, separately, and none of them stops the build.
     */
    private void checkArguments() {
        if (TextUtils.isEmpty(this.getOrderId())) {
            PayLog.error("订单号为空，请检查参数");
        }
        if (TextUtils.isEmpty(this.getAmount())) {
            PayLog.error("付款金额为空，请检查参数");
        }
        if (this.getActivity() == null) {
            PayLog.error("传入activity为空，请检查参数");
        }
    }

    public PayLauncher getLauncher() {
        return launcher;
    }
}
