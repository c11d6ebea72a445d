package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;
import java.util.List;

/**
 * Car types of a series with their parameters (CarApi.getStylesByIds).
 */
public class CarSeriesResponse extends BaseResponse {
    private List<CarParamsGroup> data;

    public List<CarParamsGroup> getData() {
        return data;
    }
}
