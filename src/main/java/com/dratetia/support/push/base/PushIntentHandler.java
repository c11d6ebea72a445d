/*
 * An activity with no UI that turns a launch intent carrying a data URI into a notification-opened
 * event. It copies the intent's string extras into a map and merges in the JSON from an "extras"
 * value, taken from the intent extra first and otherwise from the URI query parameter. The map
 * then goes to the listener's onNotice with the "L" value as the action, and the activity finishes
 * at once.
 */
package com.dratetia.support.push.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.support.push.PushManager;
import com.dratetia.support.push.core.PushListener;
import com.dratetia.support.push.core.PushMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class PushIntentHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An intent without data is not reported, but the activity still finishes.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            Map<String, String> extras = bundleToMap(intent.getExtras());
            String extraParam = extras.get("extras");
            if (extraParam == null || extraParam.length() == 0) {
                extraParam = uri.getQueryParameter("extras");
            }
            // Missing or malformed JSON is ignored, which leaves only the plain intent extras;
            // JSON keys overwrite intent extras that have the same name.
            try {
                JSONObject jsonObject = new JSONObject(extraParam);
                Iterator<String> keyIterator = jsonObject.keys();
                while(keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    extras.put(key, jsonObject.optString(key));
                }
            } catch (Exception ignored) {
            }
            String action = extras.get("L");
            // Unlike the receiver, this path still reports a message whose "L" value is absent,
            // using an empty action.
            if (action == null) action = "";
            PushMessage message = new PushMessage(action, extras);
            PushListener listener = PushManager.getInstance().getListener();
            if (listener != null) listener.onNotice(message);
        }
        finish();
    }

    /*package*/ static Map<String, String> bundleToMap(Bundle extras) {
        // Drops values that are not strings; a null bundle gives an empty map, never null.
        Map<String, String> map = new HashMap<>();
        if (extras == null) {
            return map;
        }
        Set<String> keySet = extras.keySet();
        for (String key: keySet) {
            Object value = extras.get(key);
            if (value instanceof String)
                map.put(key, (String) value);
        }
        return map;
    }
}
