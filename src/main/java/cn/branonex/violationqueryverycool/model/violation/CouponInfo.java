/*
 * Holds two maps from coupon type to amount, with both keys and amounts kept as strings as in the
 * sample. The integer constants match the sample's keys, so a lookup needs the string form, e.g.
 * get(String.valueOf(OIL_COUPON_TYPE)), which gives "2.00" in the sample.
 */
package cn.branonex.violationqueryverycool.model.violation;

import java.util.Map;

public class CouponInfo {
    /**
     * Keys 9 through 13 and 23 through 24 appear in the sample map; nothing here checks that a map
     * holds only these keys.
     */
    public static final int VIOLATION_OLD_TYPE = 9;
    public static final int OIL_COUPON_TYPE = 10;
    public static final int PHONE_CHARGE_COUPON_TYPE = 11;
    public static final int NET_COUPON_TYPE = 12;
    public static final int YEAR_CHECK_COUPON_TYPE = 13;

    public static final int VIOLATION_TYPE = 23;
    public static final int TICKET_TYPE = 24;

    /**
     * potential_coupon : {"9":"7.00","10":"2.00","11":"11.00","12":"5.00","13":"15.00","23":"6.00","24":"4.00"}
     * available_coupon : {}
     */

    private Map<String,String> potential_coupon;
    private Map<String,String> available_coupon;

    public Map<String,String> getPotential_coupon() {
        return potential_coupon;
    }

    public void setPotential_coupon(Map<String,String> potential_coupon) {
        this.potential_coupon = potential_coupon;
    }

    public Map<String,String> getAvailable_coupon() {
        return available_coupon;
    }

    public void setAvailable_coupon(Map<String,String> available_coupon) {
        this.available_coupon = available_coupon;
    }

}
