package cn.branonex.violationqueryverycool.model;

import android.text.TextUtils;

/**
 * The envelope of every reply of the app's servers: code (1 or 0 for success, as each endpoint
 * says) and the message, sent as "msg" or as "message".
 */
public class BaseResponse {
    private int code;
    private String msg;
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

    public void setMessage(String message) {
        this.message = message;
    }
}
