/*
 * BaseResponse subclass whose data holds the order number, original price and order type, all as
 * strings.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class OrderResponse extends BaseResponse {
    public OrderData data;
    public static class OrderData {
        public String order_number;
        public String original_price;
        public String order_type;
    }
}
