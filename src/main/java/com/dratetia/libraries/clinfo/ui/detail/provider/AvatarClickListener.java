/*
 * Handles taps on a user's name. It opens the user's head URL when one is set, and otherwise
 * routes through the courier to host "main", path "user", with the uid in the request params.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import kotlin.text.StringsKt;

final class AvatarClickListener implements View.OnClickListener {
    final ClInfoUserInfo user;

    @Override
    public final void onClick(View it) {
        // A null, empty or whitespace-only headUrl falls through to the user page. The early
        // return keeps both targets from opening on one click.
        if (user.headUrl != null && !StringsKt.isBlank(user.headUrl)) {
            Context context = it.getContext();
            String headUrl = user.headUrl;
            // mask 4: the third argument takes its default
            UrlOpener.openUrl(context, headUrl);
            return;
        }
        Bundle bundle = new Bundle();
        // The uid travels under the key extra_uid in the bundle passed as the courier request's
        // params.
        bundle.putString("extra_uid", user.uid);
        CourierManager.getInstance().startActivity(it.getContext(), new CourierRequest.CourierRequestBuilder().host("main").path("user").params(bundle).build());
    }

    AvatarClickListener(ClInfoUserInfo user) {
        this.user = user;
    }
}
