/*
 * Response bundling three parts of one car's info under data: details, a titled list of car models
 * in the series, and dealer quote info.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarInfoResponse extends BaseResponse {
    public CarDetailInfo data;
    public int version;
    public int timestamp;

    public static class CarDetailInfo {
        public CarDepreciateModel details;
        public CarSeriesInfo content;
        /**
         * A single DealerQuoteInfo object, not a list of dealers.
         */
        public DealerQuoteInfo dealers;
    }

    public static class CarSeriesInfo {
        public String Title;
        public List<YiCheCarModel> CarList;
    }
}
