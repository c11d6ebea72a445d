/*
 * Order record mapped from JSON. SerializedName annotations link snake_case keys to camelCase
 * fields; fields without one use their own names as keys. Most fields are private, with plain
 * getters and setters that store and return values as given. Amounts are kept as strings, while
 * most times are longs. state_flow and payTypeName are public fields read directly, and the refund
 * details arrive as a list of another module's type.
 */
package cn.branonex.oilcardrecharg.model;

import com.dratetia.module.carservice.bean.CarServiceRefundInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OilCardOrder {

    /**
     * The annotation string is the wire key; renaming the Java field is free, but changing the
     * annotation changes which JSON key fills it.
     */
    @SerializedName("trade_id")
    private String tradeId;
    @SerializedName("oil_card_id")
    private String oilCardId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("oil_card_name")
    private String oilCardName;
    @SerializedName("oil_card_type")
    private String oilCardType;
    @SerializedName("pay_type")
    private String payType;
    /**
     * Fees and money amounts are strings, so callers must parse them before doing arithmetic;
     * nothing here checks their format.
     */
    @SerializedName("origin_fee")
    private String originFee;
    @SerializedName("actual_fee")
    private String actualFee;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("coupon_money")
    private String couponMoney;
    @SerializedName("dratetia_uid")
    private String dratetiaUid;
    @SerializedName("welfare_uid")
    private String welfareUid;
    /**
     * status is a primitive, so a missing key leaves it at 0; status_name and status_color carry
     * its display text and color as separate strings.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("status_name")
    private String statusName;
    @SerializedName("status_color")
    private String statusColor;
    @SerializedName("status_memo")
    private List<String> statusMemo;
    /**
     * ctime is numeric while mtime is kept as raw text; their getters keep the same split.
     */
    @SerializedName("ctime")
    private long cTime;
    @SerializedName("mtime")
    private String mTime;
    @SerializedName("serial_number")
    private String serialNumber;
    @SerializedName("topup_channel")
    private int topupChannel;
    @SerializedName("topup_money")
    private String topupMoney;
    /**
     * Unlike the other fields, payTypeName is public and has no accessor, so it is read and
     * written directly.
     */
    @SerializedName("pay_type_name")
    public String payTypeName;
    /**
     * paidTime and refundTime are primitives, so a missing key leaves them at 0 rather than null.
     */
    @SerializedName("paid_time")
    private long paidTime;
    @SerializedName("oil_serial_number")
    private String oilSerialNumber;



    @SerializedName("refund_reason_code")
    private String refundReasonCode;
    @SerializedName("refund_reason")
    private String refundReason;
    @SerializedName("refund_money")
    private String refundMoney;
    @SerializedName("refund_time")
    private long refundTime;



    /**
     * These four fields have no annotation, so their JSON keys are exactly id, username, mobile
     * and title.
     */
    private String id;
    private String username;
    private String mobile;
    private String title;

    @SerializedName("refund_info")
    private List<CarServiceRefundInfo> refundInfoList;


    /**
     * Public, and named after its JSON key, so no annotation is needed.
     */
    public List<StateFlowItem> state_flow;

    /**
     * One step of the order's status history. isFirst and isLast stay false unless the JSON
     * carries those keys or a caller sets them.
     */
    public static class StateFlowItem {
        public String status;
        public String state_name;
        public String datetime;
        public boolean isFirst;
        public boolean isLast;
    }


    /**
     * The list reference itself is returned and stored, not a copy, so changes made through it are
     * visible to every holder of this order.
     */
    public List<CarServiceRefundInfo> getRefundInfoList() {
        return refundInfoList;
    }

    public void setRefundInfoList(List<CarServiceRefundInfo> refundInfoList) {
        this.refundInfoList = refundInfoList;
    }

    public String getActualFee() {
        return actualFee;
    }

    public void setActualFee(String actualFee) {
        this.actualFee = actualFee;
    }

    public String getDratetiaUid() {
        return dratetiaUid;
    }

    public void setDratetiaUid(String dratetiaUid) {
        this.dratetiaUid = dratetiaUid;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    /**
     * The accessor names keep the fields' lowercase prefixes, as getcTime and getmTime.
     */
    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getOilCardName() {
        return oilCardName;
    }

    public void setOilCardName(String oilCardName) {
        this.oilCardName = oilCardName;
    }

    public String getOilCardType() {
        return oilCardType;
    }

    public void setOilCardType(String oilCardType) {
        this.oilCardType = oilCardType;
    }

    public String getOilSerialNumber() {
        return oilSerialNumber;
    }

    public void setOilSerialNumber(String oilSerialNumber) {
        this.oilSerialNumber = oilSerialNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOriginFee() {
        return originFee;
    }

    public void setOriginFee(String originFee) {
        this.originFee = originFee;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundReasonCode() {
        return refundReasonCode;
    }

    public void setRefundReasonCode(String refundReasonCode) {
        this.refundReasonCode = refundReasonCode;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Returns 0 when the JSON had no status key.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getStatusMemo() {
        return statusMemo;
    }

    public void setStatusMemo(List<String> statusMemo) {
        this.statusMemo = statusMemo;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getTopupChannel() {
        return topupChannel;
    }

    public void setTopupChannel(int topupChannel) {
        this.topupChannel = topupChannel;
    }

    public String getTopupMoney() {
        return topupMoney;
    }

    public void setTopupMoney(String topupMoney) {
        this.topupMoney = topupMoney;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWelfareUid() {
        return welfareUid;
    }

    public void setWelfareUid(String welfareUid) {
        this.welfareUid = welfareUid;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
