/*
 * Numbered payment error codes, each paired with a Chinese message. Callers pass getCode() and
 * toString() together to PayResultNotifier.notifyFailure.
 */
package com.dratetia.clpay.sdk;

/**
 * 支付错误code
 */
public enum PayErrorCode {

    /**
     * Codes 2001 to 2019 cover order and channel failures; 3001 to 3003 cover request rate and SMS
     * sending or caching.
     */
    NOWECHATINITCONFIG(2001, "没有配置微信支付"),
    NOPRICE(2002, "没有任何订单金额"),
    NOWECHATINSTALL(2003, "未安装微信"),
    NETWORKDISCONNECT(2004, "网络连接有无（请求超时/无网络连接/url有误等）"),
    ALIPAYNETERROR(2005, "支付宝网络连接出错"),
    ALIPAYFAIL(2006, "支付宝订单支付失败"),
    WECHATFAIL(2007, "微信订单支付失败"),
    WECHATNOPAYSUPPORTED(2008, "此微信版本不支持支付"),
    WECHATNETERROR(2009, "微信网络连接出错"),
    PAYCHANNEL(2010, "支付渠道有误"),
    GETPAYDATA(2011, "支付订单获取失败"),
    NEEDACTIVITY(2012, "传入activity不可为空"),
    NOPAYPARAMS(2013, "没有支付信息"),
    NOWALLETPARAMS(2014, "没有钱包信息"),
    NOUSERDATA(2015, "用户信息校验失败"),
    WALLETFAIL(2016, "余额订单支付失败"),
    UPMPFAIL(2017, "银联订单支付失败"),
    ANDROIDPAYFAIL(2018, "AndroidPay订单支付失败"),
    ANDROIDPAYSERVICEFAIL(2019, "AndroidPay调用失败"),
    FREQUENTLYREUQEST(3001, "请求过于频繁"),
    SENDSMSFAILED(3002, "发送短信失败"),
    SAVESMSFAILED(3003, "缓存短信失败");

    private int code;

    private String message;

    PayErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the message rather than the constant name, so WECHATFAIL prints its Chinese text.
     */
    @Override
    public String toString() {
        return String.valueOf(message);
    }
}
