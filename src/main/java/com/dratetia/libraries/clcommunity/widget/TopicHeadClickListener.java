/*
 * Handles a tap on a topic author's avatar. It logs the click under the content-detail event, then
 * opens the user's head link through openNewsBrowserWithDefaults if one is set. Otherwise it
 * routes to the user page with the uid as an extra.
 */
package com.dratetia.libraries.clcommunity.widget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

final class TopicHeadClickListener implements View.OnClickListener {

    final TopicUser user;

    public final void onClick(View view) {
        EventLogger.Tracker tracker = EventLogger.instance;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        tracker.logEventWithValue(view.getContext(), "390_ContentDetail", "点击用户头像");

        // A set head link is opened in the browser, otherwise the user's page is shown
        if ((user.headUrl != null && !StringsKt.isBlank(user.headUrl))) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            CommunityExtKt.openNewsBrowserWithDefaults(context, user.headUrl, null, 4, null);
        } else {
            // Reached when headUrl is null, empty or only whitespace; the uid, even if null, goes
            // under extra_uid to the main module's user path.
            Bundle bundle = new Bundle();
            bundle.putString("extra_uid", user.uid);
            CourierManager.getInstance().startActivity(view.getContext(), new CourierRequest.CourierRequestBuilder().module("main").path("user").extras(bundle).build());
        }
    }

    TopicHeadClickListener(TopicUser user) {
        this.user = user;
    }
}
