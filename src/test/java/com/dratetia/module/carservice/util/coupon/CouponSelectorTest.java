package com.dratetia.module.carservice.util.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dratetia.module.carservice.bean.Coupon;
import com.dratetia.module.carservice.bean.InspectionUrgency;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponSelectorTest {

    private static Coupon coupon(String json) {
        return new Gson().fromJson(json, Coupon.class);
    }

    /**
     * The order's coupon is the usable one of most money whose minimum the total reaches; a
     * disabled one is passed over, a coupon of the given urgency comes first, and the coupon the
     * order had stays at the head of the list.
     */
    @Test
    public void picksTheBestUsableCoupon() {
        Coupon none = new Coupon();
        Coupon small = coupon("{\"welfareId\":\"1\",\"couponId\":\"a\",\"money\":5,\"minOrderAmount\":10}");
        Coupon big = coupon("{\"welfareId\":\"2\",\"couponId\":\"b\",\"money\":20,\"minOrderAmount\":100}");
        Coupon disabled = coupon("{\"welfareId\":\"3\",\"couponId\":\"c\",\"money\":50,\"disabled\":\"1\"}");
        Coupon urgent = coupon("{\"welfareId\":\"4\",\"couponId\":\"ticket_urgent\",\"money\":1}");
        assertSame(InspectionUrgency.URGENT, urgent.priorityCondition);

        List<Coupon> list = new ArrayList<>(Arrays.asList(none, small, big, disabled));
        assertSame(small, CouponSelector.selectCoupon(list, none, 50.0, Collections.<InspectionUrgency>emptyList()));
        assertSame(none, list.get(0));
        assertEquals(4, list.size());
        assertSame(big, CouponSelector.selectCoupon(list, none, 150.0, Collections.<InspectionUrgency>emptyList()));

        list.add(urgent);
        assertSame(urgent, CouponSelector.selectCoupon(list, none, 150.0, Collections.singletonList(InspectionUrgency.URGENT)));
    }
}
