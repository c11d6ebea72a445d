/*
 * Default push channel, built on the JPush SDK. init sets a status-bar icon when the app has one
 * and then starts JPush. getDeviceToken prefers JPush's current registration ID and falls back to
 * the last ID that TokenStore saved. The static stopPush and resumePush switch the same seven
 * manifest components (JPush's providers and services plus this package's receiver and service)
 * off or on, so PushManager can silence JPush when another channel handles the device.
 */
package com.dratetia.support.push.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.DataProvider;
import cn.jpush.android.service.DownloadProvider;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushService;

import com.dratetia.support.push.core.PushChannel;

/**
 * <B>概要说明：极光推送默认实现</B><br>
 * BasePush
 */
public class BasePush implements PushChannel {

    /*package*/ final static int PLATFORM = 5;

    @Override
    public void init(Context context) {
        JPushInterface.setDebugMode(false);  // 关闭调试日志
        // getIdentifier returns 0 when the app has no drawable of that name; JPush then keeps its
        // default notification builder.
        int resId = context.getResources().getIdentifier("icon_status_bar_notification", "drawable", context.getPackageName());
        if (resId != 0) {
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
            builder.statusBarDrawable = resId;
            JPushInterface.setDefaultPushNotificationBuilder(builder);
        }
        // Passes the application context rather than the caller's, whatever kind of Context init
        // received.
        JPushInterface.init(context.getApplicationContext());          // 初始化 JPush
    }

    @Override
    public boolean isDeviceSupport(Context context) {
        // Always true, so BasePush can serve as the fallback on any device.
        return true;
    }

    @Override
    public int getPlatform() {
        return PLATFORM;
    }

    @Override
    public String getDeviceToken(Context context) {
        // When JPush returns null or an empty string, the ID last saved by
        // JiGuangPushReceiverV2.onRegister is used instead, or "" if no ID was ever saved.
        String registrationID = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationID)) {
            return TokenStore.getToken(context);
        }
        return registrationID;
    }

    public static void stopPush(Context context) {
        try{
            ComponentName dataProvider = new ComponentName(context, DataProvider.class);
            ComponentName downloadProvider = new ComponentName(context, DownloadProvider.class);
            ComponentName daemonService = new ComponentName(context, DaemonService.class);
            ComponentName commonService = new ComponentName(context, JCommonService.class);
            ComponentName pushService = new ComponentName(context, PushService.class);
            ComponentName pushReceiver = new ComponentName(context, JiGuangPushReceiverV2.class);
            ComponentName jiGuangService = new ComponentName(context, JiGuangService.class);

            PackageManager packageManager = context.getPackageManager();
            // This list must match the one in resumePush, so that disabling and re-enabling act on
            // the same components.
            ComponentName[] components = {
                    dataProvider, downloadProvider,
                    daemonService, commonService,
                    pushService,
                    pushReceiver,
                    jiGuangService,
            };

            for(ComponentName cn: components) {
                // DONT_KILL_APP changes each component's state without killing the running app
                // process.
                packageManager.setComponentEnabledSetting(
                        cn,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch(Exception e) {
            // An exception ends the loop, leaves the later components unchanged, and is only
            // logged.
            Log.d("CLPush", "Close component failed.");
        }
    }

    /**
     * Inverse of stopPush: it re-enables the same seven components, and PushManager calls it
     * before falling back to BasePush.
     */
    public static void resumePush(Context context) {
        try{
            ComponentName dataProvider = new ComponentName(context, DataProvider.class);
            ComponentName downloadProvider = new ComponentName(context, DownloadProvider.class);
            ComponentName daemonService = new ComponentName(context, DaemonService.class);
            ComponentName commonService = new ComponentName(context, JCommonService.class);
            ComponentName pushService = new ComponentName(context, PushService.class);
            ComponentName pushReceiver = new ComponentName(context, JiGuangPushReceiverV2.class);
            ComponentName jiGuangService = new ComponentName(context, JiGuangService.class);

            PackageManager packageManager = context.getPackageManager();
            ComponentName[] components = {
                    dataProvider, downloadProvider,
                    daemonService, commonService,
                    pushService,
                    pushReceiver,
                    jiGuangService,
            };

            for(ComponentName cn: components) {
                packageManager.setComponentEnabledSetting(
                        cn,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch(Exception e) {
            Log.d("CLPush", "Close component failed.");
        }
    }

}
