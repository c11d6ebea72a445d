/*
 * Adds one typed data payload to BaseResponse; data is null until set.
 */
package cn.branonex.violationqueryverycool.model;

public class DataResponse<T> extends BaseResponse {
    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
