package com.dratetia.module.feedback;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackRecordsActivityTest {

    /** The feedback page's "my feedback" menu lists the user's feedbacks with their times, and a reply only under the one answered. */
    @Test
    public void recordsAreListedWithTheirReplies() throws InterruptedException {
        Intent open;
        try (ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class).setup()) {
            feedback.get().toolbar.getMenu().performIdentifierAction(1, 0);
            open = shadowOf(feedback.get()).getNextStartedActivity();
        }
        try (ActivityController<FeedbackRecordsActivity> c = Robolectric.buildActivity(FeedbackRecordsActivity.class, open).setup()) {
            RecyclerView list = c.get().findViewById(R.id.fb_records_rv);
            waitFor(() -> list.getChildCount() == 2);
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View answered = list.getChildAt(0);
            View unanswered = list.getChildAt(1);
            assertTrue(answered.getHeight() > 0 && unanswered.getTop() >= answered.getBottom());
            assertEquals("查违章时一直提示验证码错误", ((TextView) answered.findViewById(R.id.fb_record_content_tv)).getText().toString());
            assertEquals("2024-11-20 10:30", ((TextView) answered.findViewById(R.id.fb_record_time_tv)).getText().toString());
            assertTrue(answered.findViewById(R.id.fb_record_reply_tv).isShown());
            assertEquals(View.GONE, unanswered.findViewById(R.id.fb_record_reply_tv).getVisibility());
        }
    }
}
