/*
 * Response whose payload is a single car model, reached through data.car.
 */
package cn.branonex.baojia.model;

public class CarDetailResponse extends BaseResponse {
    public CarDetailData data;

    public static class CarDetailData {
        public CarModelItem car;
    }
}
