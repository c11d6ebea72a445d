package cn.branonex.baojia.model;

/**
 * A response whose payload comes under "data".
 */
public class ApiResult<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
