package cn.branonex.baojia.model;

/**
 * A page of a series' pictures (CarApi.getCategoryImageList).
 */
public class CarPicListResponse extends BaseResponse {
}
