/*
 * Gson type token for one ReplyToMeModel, used to decode each element of the post array.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.reflect.TypeToken;

public final class ReplyToMeTypeToken extends TypeToken<ReplyToMeModel> {
    ReplyToMeTypeToken() {
        super();
    }
}
