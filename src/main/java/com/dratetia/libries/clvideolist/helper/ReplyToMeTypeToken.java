/*
 * Gson type token for the plain ReplyToMeModel type, used for each "post" array entry.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.reflect.TypeToken;

public final class ReplyToMeTypeToken extends TypeToken<ReplyToMeModel> {
    ReplyToMeTypeToken() {
    }
}
