/*
 * Adds one typed payload to the JSON response shape; the no-argument constructor leaves data null,
 * code -1 and message empty.
 */
package com.dratetia.architecture.repo.retrofit;

public class JsonResult<T> extends JsonBaseResult {
    private final T data;

    public final T getData() {
        return data;
    }

    public JsonResult(T data, int code, String message) {
        super(code, message);
        this.data = data;
    }

    public JsonResult() {
        this(null, -1, "");
    }
}
