/*
 * Gson type token for ReplyToMeModel, used to read each entry of a hot post's post array.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.reflect.TypeToken;

public final class HotPostReplyToMeTypeToken extends TypeToken<ReplyToMeModel> {
    HotPostReplyToMeTypeToken() {
    }
}
