package cn.branonex.violationqueryverycool.ui.tab_forum;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.sendMsg.ReplyMsgView;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.db.DraftStore;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.service.ServiceSubmitTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SendTopicDialogActivityTest {

    /** Pictures picked for a reply are counted on the picture tab and handed back when it closes. */
    @Test
    public void pickedPicturesAreKept() {
        Intent intent = new Intent().putExtra("tag_send_dialog_topics", "1001");
        try (ActivityController<SendTopicDialogActivity> controller =
                Robolectric.buildActivity(SendTopicDialogActivity.class, intent).setup()) {
            SendTopicDialogActivity activity = controller.get();

            activity.onPhotoCompleted(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
            ReplyMsgView reply = activity.findViewById(R.id.reply_msg_view);
            assertEquals("2", reply.pictureNum.getText().toString());

            activity.finish();
            assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("result_tag_camera_num", -1));
        }
    }

    /** A voice held on the voice tab is recorded, kept with the reply, uploaded and sent with it by the send service. */
    @Test
    public void recordedVoiceIsSentWithTheReply() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.save(caller, "42", "user42", null, null);
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendTopicDialogActivity.startForResult(caller, "1001", "车友圈", null, null, 1, 7);
        try (ActivityController<SendTopicDialogActivity> controller = Robolectric.buildActivity(
                SendTopicDialogActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SendTopicDialogActivity activity = controller.get();
            ReplyMsgView reply = activity.findViewById(R.id.reply_msg_view);
            View mic = reply.voiceView.findViewById(R.id.cs_record_voice_icon);
            TextView seconds = reply.voiceView.findViewById(R.id.cs_record_time_tv);
            mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitFor(() -> "2\"".contentEquals(seconds.getText()));
            mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            waitFor(() -> "1".contentEquals(reply.voiceNum.getText()));
            activity.findViewById(R.id.sure_btn).performClick();

            DraftStore drafts = SendManager.getDraftStore(activity);
            ForumDraftModel draft = drafts.getFirstDraftByState(1);
            assertTrue(new File(draft.getSoundPath()).isFile());
            assertTrue(String.valueOf(draft.getVoiceTime()), draft.getVoiceTime() >= 2000);
            ServiceController<ServiceSubmitTopic> service = Robolectric.buildService(ServiceSubmitTopic.class,
                    shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
            waitFor(() -> drafts.getFirstDraftByState(1) == null && drafts.getFirstDraftByState(2) == null);
            assertNull(drafts.getFirstDraftByState(8));
            service.destroy();
        }
    }

    /** A send refused for want of a login keeps the reply: closing after it hands the typed text back. */
    @Test
    public void refusedSendKeepsTheReply() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendTopicDialogActivity.startForResult(caller, "1001", "车友圈", null, null, 0, 7);
        try (ActivityController<SendTopicDialogActivity> controller = Robolectric.buildActivity(
                SendTopicDialogActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SendTopicDialogActivity activity = controller.get();
            ((TextView) activity.findViewById(R.id.reply_content_tv)).setText("车灯怎么调");
            activity.findViewById(R.id.sure_btn).performClick();
            activity.findViewById(R.id.cance_btn).performClick();
            assertEquals("车灯怎么调", shadowOf(activity).getResultIntent().getStringExtra("result_tag_content"));
        }
    }
}
