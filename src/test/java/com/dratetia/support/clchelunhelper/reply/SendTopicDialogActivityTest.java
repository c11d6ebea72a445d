package com.dratetia.support.clchelunhelper.reply;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dratetia.support.clchelunhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SendTopicDialogActivityTest {

    private ActivityController<SendTopicDialogActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendTopicDialogActivity.class)
                .putExtra("tag_send_dialog_topics", "8801");
        return Robolectric.buildActivity(SendTopicDialogActivity.class, intent).setup();
    }

    @Test
    public void aReplyLeftUnsentComesBackAsTheTopicsDraft() {
        try (ActivityController<SendTopicDialogActivity> controller = open()) {
            SendTopicDialogActivity dialog = controller.get();
            ((EditText) dialog.findViewById(R.id.reply_content_tv)).setText("前面路口有测速");
            dialog.finish();
        }

        try (ActivityController<SendTopicDialogActivity> controller = open()) {
            SendTopicDialogActivity reopened = controller.get();
            assertEquals("前面路口有测速", ((EditText) reopened.findViewById(R.id.reply_content_tv)).getText().toString());
        }
    }
}
