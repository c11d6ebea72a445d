package cn.branonex.baojia.model;

import java.util.List;

/**
 * Response whose payload is a list of ApiResponse2 items.
 */
public class ModelListResponse extends BaseResponse {
    private List<ApiResponse2> data;

    public List<ApiResponse2> getData() {
        return data;
    }

    public void setData(List<ApiResponse2> data) {
        this.data = data;
    }

}
