/*
 * Contract for posting one draft: the sender reports the outcome through the callback and also
 * returns a boolean.
 */
package com.branonex.libries.send.sender;

import android.content.Context;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.callback.SuccessCallback;

public interface DraftSender {

    boolean send(ForumDraftModel draft, Context context, SuccessCallback callback);

}
