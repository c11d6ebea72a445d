package com.dratetia.module.carservice.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers what the user typed into the bound fields of a page, per scene: execute fills each
 * empty field with the last input kept under its key and keeps every later change. cancelAll
 * lets go of the fields of a page that is being destroyed.
 */
public final class ActivityRequest {

    private static final String PREFS = "clcs_activity_request";
    private static final Map<Activity, List<Builder>> BUILDERS = new WeakHashMap<>();

    private ActivityRequest() {
    }

    public static Builder create(Activity activity) {
        Builder builder = new Builder(activity);
        synchronized (BUILDERS) {
            List<Builder> list = BUILDERS.get(activity);
            if (list == null) {
                list = new ArrayList<>();
                BUILDERS.put(activity, list);
            }
            list.add(builder);
        }
        return builder;
    }

    public static void cancelAll(Activity activity) {
        List<Builder> list;
        synchronized (BUILDERS) {
            list = BUILDERS.remove(activity);
        }
        if (list != null) {
            for (Builder builder : list) {
                builder.release();
            }
        }
    }

    public static final class Builder {
        private final SharedPreferences prefs;
        private final Map<String, EditText> views = new LinkedHashMap<>();
        private final Map<EditText, TextWatcher> watchers = new LinkedHashMap<>();

        Builder(Activity activity) {
            prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public Builder bindView(EditText view, String key) {
            views.put(key, view);
            return this;
        }

        public void execute(final String scene) {
            for (Map.Entry<String, EditText> entry : views.entrySet()) {
                final String prefKey = scene + "." + entry.getKey();
                EditText view = entry.getValue();
                String saved = prefs.getString(prefKey, null);
                if (TextUtils.isEmpty(view.getText()) && !TextUtils.isEmpty(saved)) {
                    view.setText(saved);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        prefs.edit().putString(prefKey, s.toString()).apply();
                    }
                };
                view.addTextChangedListener(watcher);
                watchers.put(view, watcher);
            }
        }

        void release() {
            for (Map.Entry<EditText, TextWatcher> entry : watchers.entrySet()) {
                entry.getKey().removeTextChangedListener(entry.getValue());
            }
            watchers.clear();
            views.clear();
        }
    }
}
