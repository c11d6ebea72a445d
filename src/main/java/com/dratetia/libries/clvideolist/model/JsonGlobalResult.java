package com.dratetia.libries.clvideolist.model;

/**
 * A video-service answer with its payload in data.
 */
public class JsonGlobalResult<T> extends JsonBaseResult {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
