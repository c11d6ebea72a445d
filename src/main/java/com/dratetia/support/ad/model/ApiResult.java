/*
 * Pairs a nullable error code with its message; nothing in the class sets either one.
 */
package com.dratetia.support.ad.model;

public class ApiResult {
    /**
     * 错误码
     */
    private Integer code;
    /**
     * 错误消息
     */
    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
