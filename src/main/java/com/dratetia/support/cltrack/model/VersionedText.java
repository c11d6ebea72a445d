/*
 * Response model for the config endpoint. It holds a version, a result code and message, and a
 * text value with a fallback.
 */
package com.dratetia.support.cltrack.model;

import android.text.TextUtils;

public class VersionedText {

    private int version;
    private String value;
    private String fallback;
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getVersion() {
        return version;
    }

    public String getValue() {
        // An empty or null value yields the fallback. For example, value "" with fallback "x"
        // returns "x".
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return value;
    }
}
