package cn.branonex.baojia.model;

import java.util.List;

/**
 * Response whose payload is a list of CarTagItem items.
 */
public class ModelListResponse extends BaseResponse {
    private List<CarTagItem> data;

    public List<CarTagItem> getData() {
        return data;
    }

    public void setData(List<CarTagItem> data) {
        this.data = data;
    }

}
