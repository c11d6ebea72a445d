/*
 * Holds the priced result of an order: a coupon, a second coupon slot, extra and actual amounts, a
 * payment discount and a total. All amounts are plain doubles with getters and setters, and no
 * method derives one amount from another.
 */
package cn.branonex.clbussinesscommon.model.coupon;

public class PriceDetail {

    private Coupon CLBCCoupon;
    private double extraMoney;
    private double actualMoney;
    private Coupon nullCLBCCoupon;
    private double paymentDiscount;

    /**
     * Starts at -1 rather than the default 0. This lets a total that was never set be told apart
     * from a real zero total.
     */
    private double totalMoney = -1;

    public Coupon getCLBCCoupon() {
        return CLBCCoupon;
    }

    public void setCLBCCoupon(Coupon CLBCCoupon) {
        this.CLBCCoupon = CLBCCoupon;
    }

    public Coupon getNullCLBCCoupon() {
        return nullCLBCCoupon;
    }

    public void setNullCLBCCoupon(Coupon nullCLBCCoupon) {
        this.nullCLBCCoupon = nullCLBCCoupon;
    }

    public double getExtraMoney() {
        return extraMoney;
    }

    public void setExtraMoney(double extraMoney) {
        this.extraMoney = extraMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(double actualMoney) {
        this.actualMoney = actualMoney;
    }

    public double getPaymentDiscount() {
        return paymentDiscount;
    }

    public void setPaymentDiscount(double paymentDiscount) {
        this.paymentDiscount = paymentDiscount;
    }
}
