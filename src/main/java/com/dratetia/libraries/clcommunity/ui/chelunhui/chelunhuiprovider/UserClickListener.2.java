package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider;

import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.request.CourierRequestBuilder;

/**
 * Opens the tapped answerer's profile page.
 */
final class UserClickListener implements View.OnClickListener {
    final UserInfo user;
    final  AskContentHolder holder;
    final  MainTopicModel.MainTopicReply reply;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The uid travels under "extra_uid" to the "main" host at path "user".
        bundle.putString("extra_uid", this.user.uid);
        CourierManager.getInstance().startActivity(CommunityExtKt.getViewHolderContext(holder), (new CourierRequestBuilder()).host("main").path("user").params(bundle).build());
    }

    UserClickListener(UserInfo user, AskContentHolder holder, MainTopicModel.MainTopicReply reply) {
        this.user = user;
        this.holder = holder;
        this.reply = reply;
    }
}
