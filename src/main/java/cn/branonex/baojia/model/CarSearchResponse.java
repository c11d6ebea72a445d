/*
 * Search result of car items with an int total and an int type, unlike the String total in
 * CarPageResponse.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarSearchResponse extends BaseResponse {
    public CarSearchData data;

    public static class CarSearchData {
        public int total;
        public int type;
        public List<CarItem> list;
    }
}
