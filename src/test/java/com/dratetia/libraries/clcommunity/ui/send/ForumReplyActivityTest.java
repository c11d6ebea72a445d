package com.dratetia.libraries.clcommunity.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.branonex.libries.send.db.DraftStore;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumReplyActivityTest {

    /** A saved reply draft, opened from the drafts list, is sent from its editor and leaves the drafts. */
    @Test
    public void draftReplyIsSentAndRemoved() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        DraftStore drafts = CommunityConfig.getForumDbTools();
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTid("88");
        draft.setContent("reply");
        draft.setType(2);
        int id = drafts.insert(draft);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumReplyActivity.class).putExtra("id", id);
        try (ActivityController<ForumReplyActivity> controller = Robolectric.buildActivity(ForumReplyActivity.class, intent).setup()) {
            ForumReplyActivity activity = controller.get();
            assertEquals("reply", activity.getEditText().getText().toString());

            activity.getToolbar().getMenu().performIdentifierAction(R.id.cs_menu_ok_btn, 0);
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            assertNull(drafts.getDraft(id));
        }
    }

    /** A reply too long to send is kept in its draft, as typed, when the user leaves the editor. */
    @Test
    public void rejectedReplyIsKeptAsDraftOnLeaving() {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        DraftStore drafts = CommunityConfig.getForumDbTools();
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTid("88");
        draft.setContent("reply");
        draft.setType(2);
        int id = drafts.insert(draft);
        String longReply = new String(new char[3001]).replace('\0', '长');
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumReplyActivity.class).putExtra("id", id);
        try (ActivityController<ForumReplyActivity> controller = Robolectric.buildActivity(ForumReplyActivity.class, intent).setup()) {
            ForumReplyActivity activity = controller.get();
            activity.getEditText().setText(longReply);
            activity.getToolbar().getMenu().performIdentifierAction(R.id.cs_menu_ok_btn, 0);
        }
        assertEquals(longReply, drafts.getDraft(id).getContent());
    }
}
