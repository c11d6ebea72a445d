package cn.branonex.baojia.model;

import java.util.List;

/**
 * A response whose "data" is a JSON array.
 */
public class ListResponse<T> extends BaseResponse {
    public List<T> data;

    public List<T> getData() {
        return data;
    }
}
