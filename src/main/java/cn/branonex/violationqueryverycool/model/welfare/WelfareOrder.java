/*
 * Reads an order record from a JSON object with two optional parts. order gives a status plus an
 * inner detail with id, time, name, type, logo and prices. awardOrder gives an activity and a
 * detail with exchange type, recharge account and award text. Each part is read on its own, so
 * either may be absent, and its fields keep Java defaults.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareOrder {
    private String orderStatus;// 订单状态
    private int orderId;// 订单id
    private long createTime;// 创建时间
    private String orderName;// 商品名
    private int orderType;
    private String orderLogo;
    private double originPrice;
    private double currentPrice;

    private WelfareActivityInfo activity;
    private int exchangeType;
    private String rechargeAccount;
    private String awardName;//奖品名
    private String exchangeTypeString;// 奖品领取类型

    public WelfareOrder(JSONObject jsonObject) throws JSONException {
        JSONObject order = jsonObject.optJSONObject("order");
        if(order != null){
            // status is taken from order itself, not from order.detail, so it can be set even when
            // detail is missing.
            this.orderStatus = order.optString("status");
            JSONObject detail = order.optJSONObject("detail");
            if(detail != null){
                this.orderId = detail.optInt("id");
                this.createTime = detail.optLong("createTime");
                this.orderName = detail.optString("name");
                this.orderType = detail.optInt("type");
                this.orderLogo = detail.optString("logo");
                // Missing prices become NaN rather than 0, so arithmetic and comparisons on them
                // need a Double.isNaN check first.
                this.originPrice = detail.optDouble("originPrice");
                this.currentPrice = detail.optDouble("currentPrice");
            }
        }

        JSONObject awardOrder = jsonObject.optJSONObject("awardOrder");
        if(awardOrder != null){
            JSONObject activity = awardOrder.optJSONObject("activity");
            if(activity != null){
                // activity stays null unless awardOrder.activity is an object, so callers of
                // getActivity must handle null.
                this.activity = new WelfareActivityInfo(activity);
            }

            JSONObject detail = awardOrder.optJSONObject("detail");
            if(detail != null){
                this.exchangeType = detail.optInt("exchangeType");
                this.rechargeAccount = detail.optString("rechargeAccount");
                this.exchangeTypeString = detail.optString("exchangeTypeString");
                // The award name is read from the key award, not awardName.
                this.awardName = detail.optString("award");
            }
        }
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getOrderId() {
        return orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderLogo() {
        return orderLogo;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public String getRechargeAccount() {
        return rechargeAccount;
    }

    public String getExchangeTypeString() {
        return exchangeTypeString;
    }

    public WelfareActivityInfo getActivity() {
        return activity;
    }

    public String getAwardName() {
        return awardName;
    }
}
