package com.dratetia.libraries.clcommunity.ui.draft;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.Waits;

import com.branonex.libries.send.db.DraftStore;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ForumDraftActivityTest {

    /**
     * Two drafts with pictures are rows with a thin line between them, each with its first picture as a
     * 75 dp thumbnail beside its text; tapping one opens it to edit.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pictureDraftsAreRowsPartedByALineAndOpenToEdit() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        DraftStore store = CommunityConfig.getForumDbTools();
        for (ForumDraftModel old : store.listDrafts("42")) {
            store.deleteDraft(old.getId());
        }
        insert(store, "first");
        insert(store, "second");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ForumDraftActivity.Companion.start(caller);
        try (ActivityController<ForumDraftActivity> c = Robolectric.buildActivity(ForumDraftActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && (list.getChildCount() < 2 || list.getChildAt(0).getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View picture = list.getChildAt(0).findViewById(R.id.draft_image);
            assertEquals(150, picture.getWidth());
            assertEquals(150, picture.getHeight());
            assertTrue(picture.getLeft() >= ((View) list.getChildAt(0).findViewById(R.id.draft_time).getParent()).getRight());
            View line = list.getChildAt(0).findViewById(R.id.line_view);
            assertEquals(View.VISIBLE, line.getVisibility());
            assertTrue(line.getHeight() > 0 && line.getHeight() <= 2);
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.line_view).getVisibility());
            list.getChildAt(0).performClick();
            Intent edit = shadowOf(c.get()).getNextStartedActivity();
            assertTrue(edit.getIntExtra("tag_draft_id", 0) > 0);
        }
    }

    /**
     * 管理 shows each draft's check box; a checked draft goes from the list and the store on 删除, the
     * other stays.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCheckedDraftIsDeleted() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        DraftStore store = CommunityConfig.getForumDbTools();
        for (ForumDraftModel old : store.listDrafts("42")) {
            store.deleteDraft(old.getId());
        }
        insert(store, "first");
        insert(store, "second");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ForumDraftActivity.Companion.start(caller);
        try (ActivityController<ForumDraftActivity> c = Robolectric.buildActivity(ForumDraftActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View decor = c.get().getWindow().getDecorView();
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            assertTrue(Waits.waitForShown(c.get(), "管理"));
            tap(decor, Waits.shownText(decor, "管理"));
            Waits.waitUntilTrue(() -> list.getChildCount() == 2
                    && list.getChildAt(0).findViewById(R.id.draft_check).getVisibility() == View.VISIBLE);
            String checked = ((TextView) list.getChildAt(0).findViewById(R.id.draft_content)).getText().toString();
            tap(decor, list.getChildAt(0).findViewById(R.id.draft_check));
            assertTrue(Waits.waitForShown(c.get(), "删除(1)"));
            tap(decor, Waits.shownText(decor, "删除(1)"));
            Waits.waitUntilTrue(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, store.listDrafts("42").size());
            assertNotEquals(checked, store.listDrafts("42").get(0).getContent());
        }
    }

    private static void insert(DraftStore store, String title) {
        ForumDraftModel draft = new ForumDraftModel();
        draft.setTitle(title);
        draft.setContent(title);
        draft.setUid("42");
        TopicImageModel image = new TopicImageModel(null, "d");
        image.setPath("/" + title + ".jpg");
        draft.setImageModels(Collections.singletonList(image));
        store.insert(draft);
    }
}
