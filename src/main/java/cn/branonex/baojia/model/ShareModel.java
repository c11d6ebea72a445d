package cn.branonex.baojia.model;

import java.util.List;

/**
 * Price-decline answer of CarApi.getPriceDecline: the car models whose dealer price dropped.
 */
public class ShareModel extends BaseResponse {
    public List<CarDepreciateModel> data;
}
