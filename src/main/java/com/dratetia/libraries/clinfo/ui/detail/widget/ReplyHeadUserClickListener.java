/*
 * Opens the in-app user page for a reply author. Each click builds a Bundle with the profile's uid
 * under "extra_uid" and sends a courier request to module "main", path "user", the same route
 * AvatarClickListener uses when a user has no headUrl.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import android.os.Bundle;
import android.view.View;

import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

final class ReplyHeadUserClickListener implements View.OnClickListener {
    final UserProfile userProfile;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_uid", this.userProfile.uid);
        CourierManager.getInstance().startActivity(view.getContext(), new CourierRequest.CourierRequestBuilder().setModule("main").setPath("user").setExtras(bundle).build());
    }

    ReplyHeadUserClickListener(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
