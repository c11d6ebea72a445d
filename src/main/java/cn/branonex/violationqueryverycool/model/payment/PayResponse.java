/*
 * BaseResponse subclass whose data nests a PayInfo (order id, channel array, serial number) beside
 * ac_token and payMoney, all text.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class PayResponse extends BaseResponse {
    public PayData data;

    public static class PayData {
        public PayInfo payInfo;
        public String ac_token;
        public String payMoney;


        public static class PayInfo {
            public String orderid;
            public String[] channels;
            public String serial_number;
        }
    }
}
