/*
 * Gson type token for Operate, used to read the explain member of a hot post response.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.dratetia.Operate;
import com.google.gson.reflect.TypeToken;

public final class HotPostOperateTypeToken extends TypeToken<Operate> {
    HotPostOperateTypeToken() {
    }
}
