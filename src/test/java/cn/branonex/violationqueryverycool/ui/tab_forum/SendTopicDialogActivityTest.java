package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.sendMsg.ReplyMsgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
}
