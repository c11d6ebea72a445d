package com.branonex.libries.send.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftStoreTest {

    private static TopicImageModel image(String path, String url) {
        TopicImageModel model = new TopicImageModel(url, "d");
        model.setPath(path);
        return model;
    }

    /** A saved draft comes back with its images; a sending one (state 2) is not listed. */
    @Test
    public void draftIsSavedWithItsImagesAndListedByUser() {
        DraftStore store = new DraftStore(RuntimeEnvironment.getApplication());
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTitle("t");
        draft.setUid("u1");
        List<TopicImageModel> images = new ArrayList<>();
        images.add(image("/a.jpg", null));
        images.add(image("/b.jpg", "http://x/b.jpg"));
        draft.setImageModels(images);
        int id = store.insert(draft);

        ForumDraftModel read = store.getDraft(id);
        assertEquals("t", read.getTitle());
        assertEquals(2, read.getImages().size());
        assertEquals(1, read.getImages().get(1).getState());
        assertEquals("/a.jpg", store.getImageByDraft(id).getUrl());
        assertEquals(1, store.listDrafts("u1").size());

        store.updateState(id, 2);
        assertEquals(0, store.listDrafts("u1").size());
        store.deleteDraft(id);
        assertNull(store.getDraft(id));
    }

    /** Drafts listed by type are the given user's only, not those of another account on the device. */
    @Test
    public void draftsOfTypesAreListedForTheirUserOnly() {
        DraftStore store = new DraftStore(RuntimeEnvironment.getApplication());
        for (String uid : new String[]{"u1", "u2"}) {
            ForumDraftModel draft = new ForumDraftModel();
            draft.setTitle(uid);
            draft.setUid(uid);
            draft.setType(1);
            store.insert(draft);
        }

        List<ForumDraftModel> drafts = store.listDrafts("u1", 1);
        assertEquals(1, drafts.size());
        assertEquals("u1", drafts.get(0).getTitle());
    }

    /** The newest unsent draft (state 16) of a forum comes back with every one of its images. */
    @Test
    public void latestDraftComesBackWithAllItsImages() {
        DraftStore store = new DraftStore(RuntimeEnvironment.getApplication());
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTitle("t");
        draft.setType(1);
        draft.setState(16);
        draft.setFid("9");
        List<TopicImageModel> images = new ArrayList<>();
        images.add(image("/a.jpg", null));
        images.add(image("/b.jpg", null));
        draft.setImageModels(images);
        store.insert(draft);

        ForumDraftModel read = store.getLatestDraft(new int[]{1}, "9");
        assertEquals(2, read.getImages().size());
        assertEquals("/b.jpg", read.getImages().get(1).getUrl());
    }
}
