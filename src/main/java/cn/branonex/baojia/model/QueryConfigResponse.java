package cn.branonex.baojia.model;

/**
 * Query page settings (CarApi.getQueryConfig).
 */
public class QueryConfigResponse extends BaseResponse {
}
