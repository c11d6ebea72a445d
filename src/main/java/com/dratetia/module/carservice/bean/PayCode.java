package com.dratetia.module.carservice.bean;

/**
 * The wash code of a car-wash order: usable while status is "1"; it was made at createTime
 * (seconds since the epoch) and lasts expireIn seconds. Otherwise statusDesc says why not.
 */
public class PayCode {
    private String status;
    private String statusDesc;
    private String code;
    private long createTime;
    private long expireIn;

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireIn() {
        return expireIn;
    }
}
