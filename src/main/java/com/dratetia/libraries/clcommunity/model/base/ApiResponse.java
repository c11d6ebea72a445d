package com.dratetia.libraries.clcommunity.model.base;

/**
 * BaseResponse with the reply's typed data; data is null when the reply has none.
 */
public class ApiResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
