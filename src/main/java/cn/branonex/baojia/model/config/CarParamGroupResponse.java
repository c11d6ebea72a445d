package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;
import java.util.List;

/**
 * The groups of car parameters (CarApi.getParameterList).
 */
public class CarParamGroupResponse extends BaseResponse {
    private List<ConfigItem> data;

    public List<ConfigItem> getData() {
        return data;
    }
}
