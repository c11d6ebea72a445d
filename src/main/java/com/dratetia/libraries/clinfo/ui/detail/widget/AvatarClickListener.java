/*
 * Click handler that sends a tap either to the user's headUrl through UrlOpener or, when that URL
 * is null or blank, to the in-app user page through a courier request (module "main", path "user")
 * that carries the uid under "extra_uid". CIToolbarHeadView attaches it to the name label in
 * bindModel.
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

final class AvatarClickListener implements View.OnClickListener {

    /**
     * Read on each click, so the headUrl and uid used are whatever this object holds when the tap
     * happens.
     */
    final ClInfoUserInfo user;

    AvatarClickListener(ClInfoUserInfo info) {
        this.user = info;
    }

    // Opens the user's head URL when one is set, otherwise the user's profile page
    @Override
    public final void onClick(View view) {
        CharSequence headUrl = user.headUrl;
        // isBlank treats whitespace-only text like a missing URL, so "  " also goes to the profile
        // page.
        if (headUrl == null || StringsKt.isBlank(headUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_uid", user.uid);
            CourierManager.getInstance().startActivity(view.getContext(), new CourierRequest.CourierRequestBuilder().setModule("main").setPath("user").setExtras(bundle).build());
            return;
        }
        // Kotlin null checks: a null view or context throws here, before UrlOpener is called.
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        UrlOpener.openUrl(context, user.headUrl);
    }
}
