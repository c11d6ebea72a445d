/*
 * Captures the generic List of UsedCarSearchModel type so Gson can rebuild the stored search
 * history.
 */
package com.dratetia.module.usedcartrader.utils.prefs;

import com.dratetia.module.usedcartrader.model.UsedCarSearchModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 搜索历史
 */
public final class SearchHistoryTypeToken extends TypeToken<List<? extends UsedCarSearchModel>> {
    SearchHistoryTypeToken() {
    }
}
