/*
 * Models a coupon-list reply whose data holds Coupon entries with public fields plus getters and
 * setters. The SerializedName annotation shows Gson maps them, with the JSON key is_vip landing in
 * isVip. Coupon also defines its integer type codes as static constants.
 */
package cn.branonex.violationqueryverycool.model.welfare;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListResponse extends BaseResponse {
    public List<Coupon> data;

    public static class Coupon {
        /**
         * In decimal these codes are 22, 23, 40, 10 and 24.
         */
        public static final int TYPE_CAR_WASH = 0x16;
        public static final int TYPE_VIOLATION = 0x17;
        public static final int TYPE_PAY_WALLET = 0x28;
        public static final int TYPE_OIL_CARD = 0x0a;
        public static final int TYPE_TICKET = 0x18;

        /**
         * In decimal this is 9.
         */
        public static final int TYPE_OLD_VIOLATION = 0x09;
        /**
         * These three are written as offsets from 0x0a, giving 11, 12 and 13, just above
         * TYPE_OIL_CARD's 10 with no overlap. Each repeats the literal 0x0a instead of referring
         * to TYPE_OIL_CARD, so changing that constant would not move them.
         */
        public static final int TYPE_TELEPHONE_EXPENSE = 0x0a + 0x01;
        public static final int TYPE_TELEPHONE_DATA_TRAFFIC = 0x0a + 0x02;
        public static final int TYPE_YEARLY_INSPECTION = 0x0a + 0x03;


        /**
         * selected is an int rather than a boolean, and nothing here limits it to particular
         * values. It is 0 until setSelected is called or a value is mapped into it.
         */
        private int selected;
        public String welfareId;              //福利id
        public String couponId;              //优惠券id
        public String couponCode;              //优惠券code码
        public String name;              //优惠券名称
        /**
         * The boxed Long, Double and Integer fields stay null when their key is absent. Unboxing
         * them into primitives without a null check throws NullPointerException.
         */
        public Long fromTime;              //开始时间
        public Long endTime;              //过期时间
        public Double money;              //金额
        public Integer minOrderAmount; //最小订单金额
        private String disabled; //是否可用
        /**
         * As a primitive this is 0 when is_vip is absent, so absent and an explicit 0 look the
         * same.
         */
        @SerializedName("is_vip") private int isVip;  //会员专属

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getWelfareId() {
            return welfareId;
        }

        public void setWelfareId(String welfareId) {
            this.welfareId = welfareId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Long getFromTime() {
            return fromTime;
        }

        public void setFromTime(Long from_time) {
            this.fromTime = from_time;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long end_time) {
            this.endTime = end_time;
        }

        public Double getMoney() {
            return money;
        }

        /**
         * Takes a primitive double and autoboxes it into the Double field, so this setter cannot
         * store null even though the field can hold one.
         */
        public void setMoney(final double money) {
            this.money = money;
        }

        public Integer getMinOrderAmount() {
            return minOrderAmount;
        }

        public String getDisabled() {
            return disabled;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }
}
