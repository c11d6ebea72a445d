/*
 * Click handler for a user's avatar. Depending on the UserInfo captured at construction, it either
 * opens the user's head link or goes to their profile page.
 */
package com.dratetia.libraries.clcommunity.utils.reply;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import kotlin.text.StringsKt;

final class HeadClickListener implements View.OnClickListener {

    final UserInfo userInfo;

    @Override
    public final void onClick(View view) {
        String headUrl = this.userInfo.headUrl;
        CharSequence charSequence = headUrl;
        // Without a head link, open the user's profile page
        if (charSequence == null || StringsKt.isBlank(charSequence)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_uid", this.userInfo.uid);
            CourierManager instance = CourierManager.getInstance();
            // The profile page is opened through CourierManager as module "main", page "user",
            // with the uid passed under extra_uid.
            instance.startActivity(view.getContext(), new CourierRequest.Builder().module("main").page("user").extras(bundle).build());
            return;
        }
        Context context = view.getContext();
        // Any non-blank headUrl is passed unchanged to the community browser helper.
        CommunityExtKt.openNewsBrowserWithDefaults(context, headUrl, null, 4, null);
    }

    HeadClickListener(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
