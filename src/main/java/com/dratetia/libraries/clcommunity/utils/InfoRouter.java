package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class InfoRouter {
    /**
     * Opens the "dratetia:info" route with type "infoDetail", the id and the tid as extras.
     */
    public static void openInfoDetail(Context context, String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "infoDetail");
        bundle.putString("id", str);
        bundle.putString("tid", str2);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().path("dratetia:info").extras(bundle).build());
    }
}
