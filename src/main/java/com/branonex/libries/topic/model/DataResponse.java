package com.branonex.libries.topic.model;

/**
 * 带数据的话题接口返回。
 */
public class DataResponse<T> extends StatusResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
