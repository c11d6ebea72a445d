package com.dratetia.module.carservice.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the address of the online help desk (udesk) from the query of the link the server gave
 * and the asker's details: the user id, the car number and the service, so the agent sees who
 * asks about what. An empty query gives an empty address, which the callers refuse.
 */
public class KefuUrlBuilder {

    private static final String KEFU_PAGE = "https://udesk.service-host.example/im_client/";

    public static String buildKefuUrl(Context context, KefuParams model, String query) {
        if (TextUtils.isEmpty(query)) {
            return "";
        }
        Uri.Builder builder = Uri.parse(KEFU_PAGE + "?" + query).buildUpon();
        if (model != null) {
            if (!TextUtils.isEmpty(model.getUid())) {
                builder.appendQueryParameter("c_cf_uid", model.getUid());
            }
            if (!TextUtils.isEmpty(model.getCarNumber())) {
                builder.appendQueryParameter("c_cf_carno", model.getCarNumber());
            }
            if (model.getTags() != null) {
                builder.appendQueryParameter("c_cf_service", model.getTags().label);
            }
        }
        return builder.build().toString();
    }
}
