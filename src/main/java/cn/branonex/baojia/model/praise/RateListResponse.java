package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * Wraps a list of rating items with a long timestamp on top of BaseResponse.
 */
public class RateListResponse extends BaseResponse {

    public long timestamp;

    public List<RateItem> data;
}
