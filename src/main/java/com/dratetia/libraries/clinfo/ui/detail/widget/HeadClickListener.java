/*
 * Click handler for a user avatar. When headUrl is missing or blank it opens the main/user route
 * through CourierManager with the uid under extra_uid; otherwise it opens headUrl with UrlOpener.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

final class HeadClickListener implements View.OnClickListener {
    final ClInfoUserInfo user;

    @Override
    public final void onClick(View it2) {
        // Null is checked first so isBlank never receives null; a whitespace-only URL also takes
        // the profile route.
        if (user.headUrl == null || StringsKt.isBlank(user.headUrl)) {
            Bundle bundle = new Bundle();
            // The uid is put into the bundle as is, even when it is null.
            bundle.putString("extra_uid", user.uid);
            CourierManager.getInstance().startActivity(it2.getContext(),
                    new CourierRequest.CourierRequestBuilder().host("main").path("user").bundle(bundle).build());
        } else {
            Intrinsics.checkNotNullExpressionValue(it2, "it");
            Context context = it2.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            String headUrl = user.headUrl;
            Intrinsics.checkNotNullExpressionValue((Object) headUrl, "user.headUrl");
            UrlOpener.openUrl(context, headUrl);
        }
    }

    HeadClickListener(ClInfoUserInfo clInfoUserInfo) {
        this.user = clInfoUserInfo;
    }
}
