package com.branonex.libries.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.baojia.ui.pic.PicMainListActivityTest;
import cn.branonex.violationqueryverycool.Waits;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.viewmodel.TagViewModel;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTagPickerTest {

    /** The tag picker lists the server's tag groups; clearing the history group ends in its success tip. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tagGroupsAreListedAndTheHistoryIsCleared() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendTagActivity.Companion.start(caller, null);
        try (ActivityController<SendTagActivity> c = Robolectric.buildActivity(SendTagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            Supplier<View> page = () -> c.get().getWindow().getDecorView();
            assertTrue(waitForShown(page, "热门话题") != null);
            assertTrue(waitForShown(page, "自驾游") != null);
            ViewGroup history = (ViewGroup) waitForShown(page, "最近使用").getParent();
            for (int i = 0; i < history.getChildCount(); i++) {
                if (history.getChildAt(i) instanceof ImageView) {
                    history.getChildAt(i).performClick();
                }
            }
            assertTrue(waitForShown(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清除成功") != null);
        }
    }

    /** The picker made again (a turned phone) keeps its view model and asks for the tag groups again: each group shows once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pickerMadeAgainShowsEachGroupOnce() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendTagActivity.Companion.start(caller, null);
        try (ActivityController<SendTagActivity> c = Robolectric.buildActivity(SendTagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(() -> c.get().getWindow().getDecorView(), "热门话题") != null);
            c.recreate();
            LiveData<Resource> state = ViewModelProviders.of(c.get()).get(TagViewModel.class).getTagState();
            // the page made again sets its state loading as it asks; its answer sets it to success
            Waits.waitUntilTrue(() -> state.getValue().getStatus() == Resource.Status.SUCCESS);
            View page = c.get().getWindow().getDecorView();
            assertTrue(waitForShown(() -> page, "自驾游") != null);
            assertEquals(1, countShown(page, "热门话题"));
            assertEquals(1, countShown(page, "自驾游"));
        }
    }

    /** A sixth tag is refused with a tip; once a chosen tag is taken off, the refused one can be picked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tagRefusedAtTheLimitCanBePickedLater() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TagModel> chosen = new ArrayList<>();
        for (String name : new String[]{"越野", "露营", "改装", "洗车", "油耗"}) {
            chosen.add(new TagModel("1" + chosen.size(), name));
        }
        SendTagActivity.Companion.start(caller, chosen);
        try (ActivityController<SendTagActivity> c = Robolectric.buildActivity(SendTagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View page = c.get().getWindow().getDecorView();
            PicMainListActivityTest.tap(page, waitForShown(() -> page, "保险"));
            assertEquals("最多只能选择5个标签", ShadowToast.getTextOfLatestToast());
            assertEquals(1, countShown(page, "保险"));

            PicMainListActivityTest.tap(page, ((View) waitForShown(() -> page, "越野").getParent()).findViewById(R.id.cs_tag_del));
            PicMainListActivityTest.tap(page, waitForShown(() -> page, "保险"));
            // the tag stands now in the chosen tags too
            Waits.waitUntilTrue(() -> countShown(page, "保险") == 2);
        }
    }

    /**
     * The picker's search box in its toolbar opens the tag search, whose box takes a typed key; the server's
     * matching tags are listed, and the one tapped goes back to the picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchListsMatchingTags() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendTagActivity.Companion.start(caller, null);
        Intent search;
        try (ActivityController<SendTagActivity> picker = Robolectric.buildActivity(SendTagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            waitForShown(() -> picker.get().getWindow().getDecorView(), "搜索话题").performClick();
            search = shadowOf(picker.get()).getNextStartedActivity();
        }
        try (ActivityController<SendTagSearchActivity> c = Robolectric.buildActivity(SendTagSearchActivity.class, search).setup()) {
            View root = c.get().getWindow().getDecorView();
            EditText key = find(root, EditText.class);
            // the box in the toolbar is as wide as its layout asks (200dp), room for a tag of 8 characters
            assertTrue(key.getWidth() >= 400);
            key.setText("自驾");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View tag = waitForShown(() -> root, "自驾装备");
            PicMainListActivityTest.tap(root, tag);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertEquals("自驾装备", ((TagModel) shadowOf(c.get()).getResultIntent().getParcelableExtra("tag")).getName());
        }
    }

    /** A second search that the server answers with no tags empties the list: the first search's tags are no longer there to pick. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchWithNoTagsEmptiesTheList() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendTagActivity.Companion.start(caller, null);
        Intent search;
        try (ActivityController<SendTagActivity> picker = Robolectric.buildActivity(SendTagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            waitForShown(() -> picker.get().getWindow().getDecorView(), "搜索话题").performClick();
            search = shadowOf(picker.get()).getNextStartedActivity();
        }
        try (ActivityController<SendTagSearchActivity> c = Robolectric.buildActivity(SendTagSearchActivity.class, search).setup()) {
            View root = c.get().getWindow().getDecorView();
            EditText key = find(root, EditText.class);
            key.setText("自驾");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(waitForShown(() -> root, "自驾装备") != null);
            key.setText("SUV");
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View list = c.get().findViewById(com.branonex.libries.send.R.id.cs_search_list);
            // the list hides while the search loads and shows again with its answer
            for (int i = 0; i < 250 && !list.isShown(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(list.isShown());
            assertEquals(null, shown(root, "自驾装备"));
        }
    }

    /** Waits until a text with that content is laid out with height within its window, and gives it. */
    private static View waitForShown(Supplier<View> root, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = shown(root.get(), text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int countShown(View view, String text) {
        int count = view == shown(view, text) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += countShown(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
