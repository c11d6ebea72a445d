/*
 * Callback contract receiving a forum draft model together with a string-to-string picture map.
 */
package com.branonex.libries.send.service.callback;

import com.branonex.libries.send.draft.model.ForumDraftModel;

import java.util.Map;

public interface DraftHandler {
    void handle(ForumDraftModel model, Map<String, String> pictureMap);
}
