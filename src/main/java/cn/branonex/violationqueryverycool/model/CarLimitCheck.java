package cn.branonex.violationqueryverycool.model;

/**
 * What a car may use at violation payment: whether the customer-service button shows
 * (udesk_icon 1). Code 0 is success. Callers' LimitInfo is its Data.
 */
public class CarLimitCheck extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int udesk_icon;

        public int getUdesk_icon() {
            return udesk_icon;
        }
    }
}
