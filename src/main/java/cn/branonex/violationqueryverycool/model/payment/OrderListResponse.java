/*
 * BaseResponse subclass whose data field holds a list of OrderRecord entries.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {
    public List<OrderRecord> data;
}
