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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

        SuccessModel sent = sendPending(context);
        assertEquals(id, sent.getDraftModel().getId());
        assertEquals(1, sent.getClassifty());
        assertNull(SendManager.getDraftStore(context).getDraft(id));
    }

    /** A topic draft with a video and its cover uploads each of them before it is posted; neither takes the other's place. */
    @Test
    public void draftVideoAndCoverAreBothUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTitle("title");
        draft.setContent("content");
        draft.setType(1);
        draft.setState(1);
        draft.setFid("57");
        ForumDraftModel.DraftExtra extra = new ForumDraftModel.DraftExtra();
        extra.setVideos(localFile(context, "trip.mp4"));
        extra.setCovers(localFile(context, "trip.jpg"));
        draft.setExtra(extra);
        SendManager.getDraftStore(context).insert(draft);

        ForumDraftModel.DraftExtra sent = sendPending(context).getDraftModel().getExtra();
        assertEquals(1, sent.getVideos().get(0).getUploadState());
        assertEquals(1, sent.getCovers().get(0).getUploadState());
    }

    private static List<ForumDraftModel.VideoPath> localFile(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ForumDraftModel.VideoPath path = new ForumDraftModel.VideoPath();
        path.setLocalPath(file.getPath());
        return new ArrayList<>(Collections.singletonList(path));
    }

    /** Sends the first draft waiting to be sent, as the submit service does, and gives what its callback reports as sent. */
    private static SuccessModel sendPending(Context context) throws InterruptedException {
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
        return sent[0];
    }
}
