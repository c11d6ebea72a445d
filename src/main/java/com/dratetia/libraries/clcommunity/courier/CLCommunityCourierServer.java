/*
 * Connects the community library to the courier framework. Only the scheme handler that takes a
 * Bundle routes, by returning UriRouter's result for the context and URI. The two-argument form
 * always reports false, and the lifecycle hooks do nothing.
 */
package com.dratetia.libraries.clcommunity.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.router.UriRouter;
import com.dratetia.libraries.clcommunity.ui.send.JiWenSendTopic;
import com.dratetia.libraries.clcommunity.ui.send.NewCarModelSendTopic;
import com.dratetia.libraries.clcommunity.ui.send.NewCarQASendTopic;
import com.dratetia.support.courier.callback.CourierCallback;

public class CLCommunityCourierServer implements CourierCallback {
    @Override
    public void onApplication(String scheme) {}

    @Override
    public  boolean handleScheme(Context context, Uri uri) {
        return false;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri,Bundle bundle) {
        return UriRouter.route(context,uri);
    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppExit() {

    }
    /**
     * Returns a class rather than an instance, so the caller decides when to create the fragment;
     * the two getters below work the same way.
     */
    public Class<? extends Fragment> getSendQuestionTopicFragment(){
        return JiWenSendTopic.class;
    }

    public Class<? extends Fragment> getSendNewCarModelTopicFragment(){
        return NewCarModelSendTopic.class;
    }

    public Class<? extends Fragment> getSendNewCarQuestionTopicFragment(){
        return NewCarQASendTopic.class;
    }
}
