package com.dratetia.libraries.clinfo.model.base;

/**
 * BaseResponse with the reply's typed data; data is null when the reply has none.
 */
public class ApiResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }
}
