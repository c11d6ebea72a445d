/*
 * Holds the client-side state of one order: the SMS verification data (retIdx, captcha, mobile,
 * timeout), the channel list, a pay token and a set of boolean flags for operations in progress.
 * It is a plain mutable bean with no synchronization. Callers fill the fields through setters and
 * call isComplete to check whether both verification values are present.
 */
package com.dratetia.clpay.order;

import android.text.TextUtils;

import com.dratetia.clpay.data.PayChannel;

import java.util.List;

public class PayOrder {

    /**
     * A boxed Boolean starting at false, so getEnabled returns null only after setEnabled(null).
     */
    private Boolean enabled = false;
    private String retIdx;
    private String captcha;
    private String mobile;
    private String timeout;

    private List<PayChannel> channels;

    /** The instalments asked for (hbfq), sent with the pay request when given. */
    private String extra;

    public String getExtra() {
        return extra;
    }

    /** The pay token of an order paid directly, without the channel picker. */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setRetIdx(String retIdx) {
        this.retIdx = retIdx;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Each flag starts false and changes only through its own setter; nothing here ties one flag
     * to another, so callers must clear paying, querying and the rest themselves.
     */
    private boolean paying = false;
    private boolean querying = false;
    private boolean loading = false;
    private boolean refunding = false;
    private boolean locked = false;
    private boolean cancelled = false;


    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void setQuerying(boolean querying) {
        this.querying = querying;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setRefunding(boolean refunding) {
        this.refunding = refunding;
    }

    public String getRetIdx() {
        return retIdx;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTimeout() {

        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }


    public boolean isPaying() {
        return paying;
    }

    public boolean isQuerying() {
        return querying;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isRefunding() {
        return refunding;
    }

    public List<PayChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<PayChannel> channels) {
        this.channels = channels;
    }

    /**
     * True only when retIdx and captcha are both non-null and non-empty; mobile and timeout are
     * not checked. For example, retIdx "7" with captcha "" gives false.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(getRetIdx()) && !TextUtils.isEmpty(getCaptcha());
    }
}
