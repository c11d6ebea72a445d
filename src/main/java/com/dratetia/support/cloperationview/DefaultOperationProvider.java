/*
 * Click handler that opens a non-blank link by sending a courier request to the "browser" module's
 * "main" path. The link travels as the "news_url" extra.
 */
package com.dratetia.support.cloperationview;

import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

public final class DefaultOperationProvider implements ClickHandler {

    @Override
    public void handleClick(Context ctx, String link, String bannerId) {
        // Null, empty or whitespace-only links cause no navigation at all.
        if (link != null && !StringsKt.isBlank(link)) {
            Bundle bundle = new Bundle();
            bundle.putString("news_url", link);
            CourierManager courierManager = CourierManager.getInstance();
            CourierRequest.CourierRequestBuilder courierRequestBuilder = new CourierRequest.CourierRequestBuilder();
            courierManager.startActivity(ctx, courierRequestBuilder.module("browser").path("main").extras(bundle).build());
        }
    }

}
