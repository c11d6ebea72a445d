// Stand-in for the Sina Weibo SDK (not served): a failed Weibo request, with Weibo's error code.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    private final String errorCode;

    public WeiboException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
