package cn.branonex.baojia.model;

import java.util.List;

/**
 * Series listed under a tag (CarApi.getTagCarList).
 */
public class CarSerialListResponse extends BaseResponse {
    public List<CarSerialItem> data;
}
