package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

/**
 * Wraps one CarReview with a timestamp and version on top of BaseResponse.
 */
public class CarReviewResponse extends BaseResponse {

    public int timestamp;

    public int version;

    public CarReview data;
}
