/*
 * Persists the used-car search history as one JSON array under car_search_history in the private
 * prefs file used_pref_car_type_history. Saving replaces the whole stored list, loading parses it
 * back with SearchHistoryTypeToken, and clearing drops the entry. With a null context each
 * operation does nothing, and loadHistory returns null.
 */
package com.dratetia.module.usedcartrader.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratetia.module.usedcartrader.model.UsedCarSearchModel;
import com.google.gson.Gson;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryStore {

    private Context context;

    private final String _prefName = "used_pref_car_type_history";

    private final String _historyKey = "car_search_history";


    public SearchHistoryStore(Context context) {
        this.context = context;
    }

    public final List<UsedCarSearchModel> loadHistory() {
        Context it = this.context;
        if (it == null) {
            return null;
        } else {
            SharedPreferences sp = it.getSharedPreferences(this._prefName, 0);
            String contentJson = sp.getString(this._historyKey, (String) null);
            // An absent or empty entry yields null rather than an empty list, so callers must
            // check for null.
            if (!TextUtils.isEmpty(contentJson)) {
                Gson gson = new Gson();
                return (List) (gson.fromJson(contentJson, (new SearchHistoryTypeToken()).getType()));
            } else
                return null;
        }
    }

    public final void saveHistory(List<UsedCarSearchModel> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        if (context == null)
            return;

        Gson gson = new Gson();
        // The whole list is serialised; an empty list is stored as [], which loads back as an
        // empty list.
        String json = gson.toJson(list);
        Context it = this.context;
        if (it == null) {
            Intrinsics.throwNpe();
        }

        SharedPreferences sp = it.getSharedPreferences(this._prefName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(this._historyKey, json);
        editor.apply();

    }

    public final void clearHistory() {
        Context it = this.context;
        if (it == null) {
            return;
        } else {
            if (this.context == null) {
                Intrinsics.throwNpe();
            }

            SharedPreferences sp = it.getSharedPreferences(this._prefName, 0);
            SharedPreferences.Editor editor = sp.edit();
            // Writing null removes the key, so a later loadHistory returns null.
            editor.putString(this._historyKey, (String) null);
            editor.apply();
        }
    }

}
