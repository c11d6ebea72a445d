package com.dratetia.support.push;

import com.dratetia.support.push.core.PushMessage;
import com.dratetia.support.push.core.PushNotice;

/**
 * App-facing callback; PushCallbackForwarder forwards each PushListener event to one of these methods.
 */
public interface PushCallback {
    void onRegistered(int pushPlatform, String registrationId);
    void onCustomMessage(PushNotice notice);
    void onNotificationArrived(PushMessage message);
    void onNotificationOpened(PushMessage message);
}
