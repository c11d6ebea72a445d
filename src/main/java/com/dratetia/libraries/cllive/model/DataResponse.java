package com.dratetia.libraries.cllive.model;

/**
 * A live-service answer with its typed payload in data (null when the answer has none).
 */
public class DataResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
