package com.branonex.libries.topic.fragment;

import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.EditRankActivity;
import com.branonex.libries.topic.SendActivity;
import com.branonex.libries.topic.SendPhotoActivity;
import com.branonex.libries.topic.widget.SendRankView;

import cn.branonex.violationqueryverycool.ui.tab_forum.TopicSendLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SendFragmentTest {

    /** A topic written on the send screen and left unsent is kept as a draft (state 16) and comes back on the next visit. */
    @Test
    public void unsentTopicIsKeptAsDraftAndRestored() {
        try (ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, intent(NormalFragment.class)).setup()) {
            NormalFragment fragment = (NormalFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
            fragment.titleEditText.setText("周末自驾去哪里");
            fragment.contentGroupView.setText("求推荐两小时车程内的路线");
            controller.pause();

            ForumDraftModel draft = SendManager.getDraftStore(RuntimeEnvironment.getApplication()).getLatestDraft(new int[]{1}, null);
            assertNotNull(draft);
            assertEquals(16, draft.getState());
            assertEquals("周末自驾去哪里", draft.getTitle());

            try (ActivityController<SendActivity> againController = Robolectric.buildActivity(SendActivity.class, intent(NormalFragment.class)).setup()) {
                NormalFragment again = (NormalFragment) againController.get().getSupportFragmentManager().getFragments().get(0);
                assertEquals("周末自驾去哪里", again.titleEditText.getText().toString());
                assertEquals(draft.getId(), again.draftModel.getId());
            }
        }
    }

    /** A topic posted at once goes to the forum server; the screen closes once the post is taken. */
    @Test
    public void topicPostedAtOnceClosesTheScreen() throws InterruptedException {
        try (ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, intent(NormalSyncFragment.class)).setup()) {
            SendActivity activity = controller.get();
            NormalSyncFragment fragment = (NormalSyncFragment) activity.getSupportFragmentManager().getFragments().get(0);
            fragment.titleEditText.setText("周末自驾去哪里");
            fragment.contentGroupView.setText("求推荐两小时车程内的路线");
            fragment.publish();
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
        }
    }

    /** The send page's text vote opens the vote editor from the page, and the edited options come back to it. */
    @Test
    public void editedVoteOptionsComeBackToTheSendPage() {
        try (ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, intent(NormalFragment.class)).setup()) {
            SendActivity activity = controller.get();
            NormalFragment fragment = (NormalFragment) activity.getSupportFragmentManager().getFragments().get(0);
            SendRankView rankView = fragment.msgView.getRankView();
            rankView.findViewById(R.id.cs_send_normal).performClick();
            Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(EditRankActivity.class.getName(), editor.getComponent().getClassName());

            shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("text", new ArrayList<>(Arrays.asList("A", "B"))));
            assertEquals(Arrays.asList("A", "B"), rankView.getVoteText());
        }
    }

    /** A voice held on the send page's voice tab is uploaded (upload.php) before the topic is posted; the screen closes once the post is taken. */
    @Test
    public void topicWithRecordedVoiceIsPosted() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, intent(NormalSyncFragment.class)).setup()) {
            SendActivity activity = controller.get();
            NormalSyncFragment fragment = (NormalSyncFragment) activity.getSupportFragmentManager().getFragments().get(0);
            fragment.titleEditText.setText("山路上的风声");
            fragment.contentGroupView.setText("录了一段过隧道的声音");
            View mic = fragment.msgView.getVoiceView().findViewById(R.id.cs_record_voice_icon);
            TextView seconds = fragment.msgView.getVoiceView().findViewById(R.id.cs_record_time_tv);
            mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitUntilTrue(() -> "2\"".contentEquals(seconds.getText()));
            mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitUntilTrue(() -> fragment.msgView.getVoiceView().getMediaData() != null);

            fragment.publish();
            waitUntilTrue(activity::isFinishing);
        }
    }

    /** A topic with pictures, from the forum's publish button: the content's 添加图片 tile opens the photo picker, the picked photo shows as a tile with its delete control, and the topic is posted with it; the screen closes once the post is taken. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void topicWithPicturesIsPosted() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TopicSendLauncher.sendWithTags(caller, null, null, null, null, false, false);
        try (ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SendActivity activity = controller.get();
            NormalSyncFragment fragment = (NormalSyncFragment) activity.getSupportFragmentManager().getFragments().get(0);
            View content = fragment.contentGroupView.findViewById(R.id.cs_etContent);
            assertEquals(fragment.contentGroupView.getWidth(), content.getWidth());
            View add = shownText(activity.getWindow().getDecorView(), "添加图片");
            assertTrue(add.getWidth() > 0 && add.getHeight() > 0);
            add.performClick();
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(SendPhotoActivity.class.getName(), picker.getComponent().getClassName());

            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(photo.getPath()))));
            shadowOf(Looper.getMainLooper()).idle();
            View tile = fragment.contentGroupView.findViewById(R.id.cs_ivImage);
            View delete = ((View) tile.getParent()).findViewById(R.id.cs_ivDelete);
            assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0);
            assertTrue(delete.isShown() && delete.getWidth() > 0);

            fragment.titleEditText.setText("雪后山路");
            fragment.contentGroupView.setText("一路都是风景");
            fragment.publish();
            waitUntilTrue(activity::isFinishing);
        }
    }

    private static Intent intent(Class<?> fragmentClass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class);
        intent.putExtras(new Bundle());
        return intent.putExtra("class", fragmentClass.getName());
    }
}
