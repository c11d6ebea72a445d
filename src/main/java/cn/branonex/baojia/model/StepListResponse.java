package cn.branonex.baojia.model;

/**
 * Answer to CarApi.submitSteps.
 */
public class StepListResponse extends BaseResponse {
}
