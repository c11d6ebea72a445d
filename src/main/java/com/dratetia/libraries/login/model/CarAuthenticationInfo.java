package com.dratetia.libraries.login.model;

/**
 * Common envelope of the passport answers: code and msg; TokenResponse and JsonPayloadResponse add data.
 */
public class CarAuthenticationInfo {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
