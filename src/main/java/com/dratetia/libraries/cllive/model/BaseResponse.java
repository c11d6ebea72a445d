/*
 * Holds a status code and two message fields, message and msg, each with its own setter.
 */
package com.dratetia.libraries.cllive.model;

import android.text.TextUtils;

public class BaseResponse {
    private int code;
    private String message;
    private String msg;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String getMsg() {
        // Prefers msg and falls back to message when msg is null or empty. For example, msg "" and
        // message "x" give "x".
        return TextUtils.isEmpty(this.msg) ? this.message : this.msg;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
