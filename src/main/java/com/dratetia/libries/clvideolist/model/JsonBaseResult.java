package com.dratetia.libries.clvideolist.model;

/**
 * The video service's answer: code 0 is success, msg the server's text.
 */
public class JsonBaseResult {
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
