package com.dratetia.libraries.clcommunity.model.base;

import android.text.TextUtils;

/**
 * The envelope of every reply of the community services: code and the message, sent as "msg" or
 * as "message". Replies with data extend it with their own data field.
 */
public class BaseResponse {
    public int code;
    public String msg;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** Falls back to message when msg is empty. */
    public String getMsg() {
        return TextUtils.isEmpty(msg) ? message : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }
}
