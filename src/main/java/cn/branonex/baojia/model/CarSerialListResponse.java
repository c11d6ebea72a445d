package cn.branonex.baojia.model;

/**
 * Series listed under a tag (CarApi.getTagCarList).
 */
public class CarSerialListResponse extends BaseResponse {
}
