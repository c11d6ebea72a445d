/*
 * Picks one coupon from a list for an order. It orders the list by the place of each coupon's
 * priorityCondition in couponPriorityList, then by amount. It returns the first coupon that is not
 * disabled and whose minimum order amount is missing or met. The coupon the user selected is never
 * a candidate: it is taken out before the sort and put back at the front afterwards.
 */
package cn.branonex.clbussinesscommon.image.coupon;

import android.text.TextUtils;

import cn.branonex.clbussinesscommon.model.coupon.Coupon;
import cn.branonex.clbussinesscommon.model.coupon.UrgencyLevel;

import java.util.Collections;
import java.util.List;

/**
 * 选择条件最优的优惠券
 */

public class CouponSelector {

    /**
     * @param couponList         优惠券列表
     * @param selectCoupon       用户选择的优惠券，排序后放回列表首位
     * @param totalPrice         订单金额，当totalPrice为null时，不考虑满减条件
     * @param couponPriorityList 优惠券优先级列表
     * @return 符合条件选择的优惠券，没有则为null
     */

    public static Coupon pickBestCoupon(
            List<Coupon> couponList,
            Coupon selectCoupon,
            Double totalPrice,
            List<UrgencyLevel> couponPriorityList) {
        // Mutates couponList: removes selectCoupon, sorts the rest, then inserts selectCoupon at
        // index 0 before returning if it was in the list.
        if (couponList == null || couponList.isEmpty()) {
            return null;
        }
        if (couponList.size() == 1 && couponList.get(0) == selectCoupon) {
            // If the only coupon is the selected one, there is nothing else to offer, and the list
            // is left as it is.
            return null;
        }
        boolean removed = couponList.remove(selectCoupon);
        // Example with priority list [A, B]: coupon z (A, 5), x (B, 10) and y (no listed priority,
        // 50) sort as z, x, y; equal ranks, including two unlisted ones, sort by amount, highest
        // first.
        Collections.sort(couponList, (c1, c2) -> {
            int idx1 = couponPriorityList.indexOf(c1.priorityCondition);
            int idx2 = couponPriorityList.indexOf(c2.priorityCondition);
            if (idx1 == idx2) {
                // 优先级一样，按面额降序
                return Double.compare(c2.getMoney(), c1.getMoney());
            } else if (idx1 == -1 || idx2 == -1) {
                // 优先级不为-1的优先
                return idx1 == -1 ? 1 : -1;
            } else {
                // 自定义的优先级，按优先级从小到大
                return idx1 < idx2 ? -1 : 1;
            }
        });
        Coupon maxCoupon = null;
        for (Coupon tempCoupon : couponList) {
            // 不满足条件的过滤掉
            if (TextUtils.equals(tempCoupon.getDisabled(), "1")) {
                continue;
            }
            // With totalPrice 100, a coupon needing 200 is skipped and one needing 80 is taken; a
            // null minimum or a null totalPrice accepts the coupon at once.
            Double conditionPrice = tempCoupon.getMinOrderAmount();
            if (conditionPrice == null) {
                maxCoupon = tempCoupon;
                break;
            } else if (totalPrice == null) {
                maxCoupon = tempCoupon;
                break;
            } else if (conditionPrice <= totalPrice) {
                maxCoupon = tempCoupon;
                break;
            }
        }
        if (removed) {
            // Puts the selected coupon back at index 0 only if it had been in the list, so callers
            // see it first.
            couponList.add(0, selectCoupon);
        }
        // Null when every coupon left is disabled or above the order total.
        return maxCoupon;
    }
}
