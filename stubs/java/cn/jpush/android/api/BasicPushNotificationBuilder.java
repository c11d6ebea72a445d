package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush SDK's notification style (not served): the status bar icon. */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
