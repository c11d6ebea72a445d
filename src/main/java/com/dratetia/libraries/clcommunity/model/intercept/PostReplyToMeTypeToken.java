/*
 * Gson type token for ReplyToMeModel, used to read each entry of a post's post array.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.reflect.TypeToken;

public final class PostReplyToMeTypeToken extends TypeToken<ReplyToMeModel> {
    PostReplyToMeTypeToken() {
    }
}
