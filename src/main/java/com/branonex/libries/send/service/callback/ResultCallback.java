/*
 * Generic listener for an operation's lifecycle: start, draft saved, typed success result, or
 * failure.
 */
package com.branonex.libries.send.service.callback;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;

public interface ResultCallback<T> {

    void onStart();

    void onDraftSaved(ForumDraftModel draftModel);

    void onSuccess(T t);

    void onFail(FailModel t);
}
