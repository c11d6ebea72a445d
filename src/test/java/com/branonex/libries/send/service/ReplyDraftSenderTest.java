package com.branonex.libries.send.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplyDraftSenderTest {

    /** A reply is posted to its topic; on success its saved draft is removed. */
    @Test
    public void replyIsPostedAndItsDraftRemoved() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTid("88");
        draft.setContent("reply");
        draft.setType(2);
        int id = SendManager.getDraftStore(context).insert(draft);
        draft.setId(id);

        final SuccessModel[] sent = new SuccessModel[1];
        new ReplyDraftSender(context).send(draft, new ResultCallback<SuccessModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDraftSaved(ForumDraftModel draftModel) {
            }

            @Override
            public void onSuccess(SuccessModel model) {
                sent[0] = model;
            }

            @Override
            public void onFail(FailModel model) {
            }
        });
        for (int i = 0; i < 250 && sent[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("88", sent[0].getDraftModel().getTid());
        assertNull(SendManager.getDraftStore(context).getDraft(id));
    }
}
