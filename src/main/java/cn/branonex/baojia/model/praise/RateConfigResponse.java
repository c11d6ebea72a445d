package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

/**
 * Rating settings of the praise pages (CarApi.getRateConfig).
 */
public class RateConfigResponse extends BaseResponse {
}
