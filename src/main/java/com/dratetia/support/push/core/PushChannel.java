/*
 * Contract for one push provider: setup, device token, platform code and a device-support check.
 */
package com.dratetia.support.push.core;

import android.content.Context;

public interface PushChannel {
    void init(Context context);

    String getDeviceToken(Context context);

    int getPlatform();

    boolean isDeviceSupport(Context context);
}
