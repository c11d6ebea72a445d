/*
 * Opens two car-list screens through the courier router by path string. Each method builds a fresh
 * bundle holding an enter-type number and the given car type id. The two methods differ only in
 * that number and the route path.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class CarListNavigator {

    public static void openCarConfigCompare(Context context, String carTypeId) {
        // The car type id is put into the bundle as passed, null included.
        Bundle bundle = new Bundle();
        bundle.putInt("extra_enter_type", 8);
        bundle.putString("extra_string_car_type_id", carTypeId);
        CourierManager.getInstance().startActivity(context,
                new CourierRequest.CourierRequestBuilder()
                        .setPath("baojia:CarConfigCompare")
                        .setExtras(bundle)
                        .build());
    }

    public static void openVoteSelectCar(Context context, String carTypeId) {
        Bundle bundle = new Bundle();
        // This is the same extra key as in openCarConfigCompare, with a different value.
        bundle.putInt("extra_enter_type", 65536);
        bundle.putString("extra_string_car_type_id", carTypeId);
        CourierManager.getInstance().startActivity(context,
                new CourierRequest.CourierRequestBuilder()
                        .setPath("baojia:VoteSelectCar")
                        .setExtras(bundle)
                        .build());
    }
}
