package cn.branonex.baojia.model;

/**
 * Answer to a submitted form (CarApi.submitLowPrice, submitModify).
 */
public class SubmitResponse extends BaseResponse {
}
