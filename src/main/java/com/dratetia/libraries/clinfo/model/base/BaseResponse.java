/*
 * Common reply envelope; getMsg prefers msg and falls back to message when msg is null or empty.
 */
package com.dratetia.libraries.clinfo.model.base;

import android.text.TextUtils;

/**
 * 接口公共返回
 *
 */
public class BaseResponse {
    public int code;
    public String msg;
    private String message;
    public int error_code;


    public String getMsg() {
        if (TextUtils.isEmpty(msg)) {
            return message;
        } else {
            return msg;
        }
    }

}
