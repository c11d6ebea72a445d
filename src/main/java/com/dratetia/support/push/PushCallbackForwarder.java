/*
 * Turns PushListener events into calls on the hub's PushCallback and renames them on the way:
 * onMessage becomes onNotificationArrived, onNotice becomes onNotificationOpened, onSuccess
 * becomes onCustomMessage and onError becomes onRegistered.
 */
package com.dratetia.support.push;

import com.dratetia.support.push.core.PushListener;
import com.dratetia.support.push.core.PushMessage;
import com.dratetia.support.push.core.PushNotice;

class PushCallbackForwarder implements PushListener {

    /**
     * Must be set, along with its callback, before any event arrives, because none of the methods
     * check for null.
     */
    PushCallbackHub hub;

    @Override
    public void onMessage(PushMessage message) {
        hub.callback.onNotificationArrived(message);
    }

    @Override
    public void onNotice(PushMessage message) {
        hub.callback.onNotificationOpened(message);
    }

    @Override
    public void onSuccess(PushNotice message) {
        hub.callback.onCustomMessage(message);
    }

    @Override
    public void onError(int pushPlatform, String registrationId) {
        hub.callback.onRegistered(pushPlatform, registrationId);
    }
}
