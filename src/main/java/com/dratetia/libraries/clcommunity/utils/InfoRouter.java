package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public class InfoRouter {
    /**
     * Opens the "dratetia:info" route with type "infoDetail", the id and the tid as extras.
     */
    public static void openInfoDetail(Context context, String id, String tid) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "infoDetail");
        bundle.putString("id", id);
        bundle.putString("tid", tid);
        CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder().path("dratetia:info").extras(bundle).build());
    }
}
