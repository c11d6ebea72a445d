/*
 * Receives JPush broadcasts and passes them to the PushListener held by PushManager, dropping each
 * event while no listener is set. Custom messages go to onSuccess, notification arrivals to
 * onMessage and notification taps to onNotice, each with its JSON extras flattened into a string
 * map. Registration IDs go to onError and are also saved in TokenStore for
 * BasePush.getDeviceToken.
 */
package com.dratetia.support.push.base;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dratetia.support.push.PushManager;
import com.dratetia.support.push.core.PushListener;
import com.dratetia.support.push.core.PushMessage;
import com.dratetia.support.push.core.PushNotice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JiGuangPushReceiverV2 extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        String message = customMessage.message;
        String extras = customMessage.extra;
        // A custom message whose extras are null or unparseable still reaches the listener,
        // carrying a null map.
        PushNotice notice = new PushNotice(message, parseExtras(extras));
        PushListener listener = PushManager.getInstance().getListener();
        if (listener != null) {
            listener.onSuccess(notice);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Map<String, String> extras = parseExtras(notificationMessage.notificationExtras);
        // A notification is forwarded only when its extras parse and contain a non-empty "L"
        // value; all others are ignored.
        if (extras != null) {
            String action = extras.get("L");
            if (action != null && action.length() > 0) {
                PushMessage message = new PushMessage(action, extras);
                PushListener listener = PushManager.getInstance().getListener();
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        Map<String, String> extras = parseExtras(notificationMessage.notificationExtras);
        if (extras != null) {
            // Uses the same filter as arrivals, so a tap on a notification without an "L" value is
            // never reported.
            String action = extras.get("L");
            if (action != null && action.length() > 0) {
                PushMessage message = new PushMessage(action, extras);
                PushListener listener = PushManager.getInstance().getListener();
                if (listener != null) {
                    listener.onNotice(message);
                }
            }
        }
    }

    @Override
    public void onRegister(Context context, String registrationID) {
        super.onRegister(context, registrationID);
        PushListener listener = PushManager.getInstance().getListener();
        if (listener != null) {
            // The platform code 5 matches BasePush.PLATFORM.
            listener.onError(5, registrationID);
        }
        // The ID is saved after the listener is notified, and it is saved even when no listener is
        // set.
        TokenStore.saveToken(context, registrationID);
    }

    /**
     * Every value is stored through optString, so numbers and nested objects become text; for
     * example {"L":"x","n":2} gives L="x" and n="2". Malformed JSON returns null, not an empty
     * map.
     */
    private Map<String, String> parseExtras(String extras) {
        if (extras == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(extras);
            Iterator<String> keyIterator = jsonObject.keys();
            Map<String, String> extraMap = new HashMap<>();
            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                extraMap.put(key, jsonObject.optString(key));
            }
            return extraMap;
        } catch (Exception ignored) { }
        return null;
    }
}
