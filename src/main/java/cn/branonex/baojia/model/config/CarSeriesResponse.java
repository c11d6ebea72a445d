package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;

/**
 * Car types of a series with their parameters (CarApi.getStylesByIds).
 */
public class CarSeriesResponse extends BaseResponse {
}
