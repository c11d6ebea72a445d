/*
 * Gson type token for Operate, used to decode the explain value.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.google.gson.reflect.TypeToken;

public final class OperateTypeToken extends TypeToken<Operate> {
    OperateTypeToken() {
        super();
    }
}
