package cn.branonex.violationqueryverycool.model.payment;

/**
 * Wallet coupons as the coupon picker (WalletCouponDialog) lists them.
 */
public class CouponGroup {

    public static class CouponItem {
        private String name;
        private String originPrice;
        /** "1" usable, "0" not usable. */
        private String status;

        public String getName() {
            return name;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getStatus() {
            return status;
        }
    }
}
