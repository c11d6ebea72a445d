/*
 * Paged car list response; total arrives as a String, unlike the int total in CarSearchResponse.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarPageResponse extends BaseResponse {
    public CarPageData data;

    public static class CarPageData {
        public String total;
        public List<CarItem> list;
    }
}
