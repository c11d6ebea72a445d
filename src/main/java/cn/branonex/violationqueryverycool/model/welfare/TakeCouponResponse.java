package cn.branonex.violationqueryverycool.model.welfare;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.ArrayList;

/**
 * CouponApi.takeCoupons' answer (RedEnvelopePopup): the coupons taken, each opened as one red
 * envelope showing its name and value.
 */
public class TakeCouponResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<TakenItem> items;

        public ArrayList<TakenItem> getTakenItems() {
            return items;
        }
    }

    public static class TakenItem {
        private Detail detail;

        public Detail getDetail() {
            return detail;
        }
    }

    public static class Detail {
        private String name;
        private Double originPrice;

        public String getName() {
            return name;
        }

        public Double getOriginPrice() {
            return originPrice;
        }
    }
}
