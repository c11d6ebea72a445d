package com.dratetia.module.carservice.bean;

/**
 * The answer to taking a gift pack: result 1 when it was taken, with the coupon it gave.
 */
public class GiftPack {
    private int result;
    private GiftCoupon coupon;

    public int getResult() {
        return result;
    }

    public GiftCoupon getCoupon() {
        return coupon;
    }

    public static class GiftCoupon {
        private String name;
        private String originPrice;

        public String getName() {
            return name;
        }

        public String getOriginPrice() {
            return originPrice;
        }
    }
}
