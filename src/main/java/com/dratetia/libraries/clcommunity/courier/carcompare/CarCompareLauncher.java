/*
 * Opens the car configuration comparison screen: a Bundle holding entry type 8 and the given car
 * type id goes with a courier request for the path baojia:CarConfigCompare, and CourierManager
 * starts the activity.
 */
package com.dratetia.libraries.clcommunity.courier.carcompare;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class CarCompareLauncher {

    public static void openCarCompare(Context context,String carTypeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_enter_type", 8);
        bundle.putString("extra_string_car_type_id", carTypeId);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().path("baojia:CarConfigCompare").extras(bundle).build());
    }
}
