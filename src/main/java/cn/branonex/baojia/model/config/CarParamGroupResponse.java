package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;

/**
 * The groups of car parameters (CarApi.getParameterList).
 */
public class CarParamGroupResponse extends BaseResponse {
}
