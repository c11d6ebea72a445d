package com.branonex.libries.send.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.SuccessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TypedSendTaskTest {

    /** A topic draft waiting to be sent (state 1) is posted, reported as sent and removed from the store. */
    @Test
    public void pendingTopicDraftIsPostedAndRemoved() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTitle("title");
        draft.setContent("content");
        draft.setType(1);
        draft.setState(1);
        draft.setFid("57");
        int id = SendManager.getDraftStore(context).insert(draft);

        final CountDownLatch done = new CountDownLatch(1);
        final SuccessModel[] sent = new SuccessModel[1];
        TypedSendTask.submit(context, new SuccessCallback() {
            @Override
            public void onStart() {
                done.countDown();
            }

            @Override
            public void onDraftSaved(ForumDraftModel draftModel) {
            }

            @Override
            public void onSuccess(SuccessModel model) {
                sent[0] = model;
                done.countDown();
            }

            @Override
            public void onFail(FailModel model) {
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(id, sent[0].getDraftModel().getId());
        assertEquals(1, sent[0].getClassifty());
        assertNull(SendManager.getDraftStore(context).getDraft(id));
    }
}
