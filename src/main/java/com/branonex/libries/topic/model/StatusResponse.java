package com.branonex.libries.topic.model;

/**
 * 话题接口的返回状态：code 与 msg。
 */
public class StatusResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
