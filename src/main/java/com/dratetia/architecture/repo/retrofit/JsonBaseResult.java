/*
 * Base shape of a JSON response, holding an integer code and a message.
 */
package com.dratetia.architecture.repo.retrofit;

/**
 * 通用接口返回值标准格式
 * @param code 返回码
 * @param message 返回消息
 */
public class JsonBaseResult {
    private final int code;
    private final String message;

    public JsonBaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * Defaults to code -1 and an empty message, so an instance exists without any response values.
     */
    public JsonBaseResult() {
        this(-1, "");
    }
}
