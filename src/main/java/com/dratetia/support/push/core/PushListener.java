/*
 * Callbacks a push source uses to report success, errors, messages and notices.
 */
package com.dratetia.support.push.core;

public interface PushListener {
    void onSuccess(PushNotice notice);

    void onError(int code, String msg);

    void onMessage(PushMessage message);

    void onNotice(PushMessage message);
}
