package com.dratetia.module.feedback;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackRecordsActivityTest {

    /** The feedback page's "my feedback" menu item, shown with its word in the toolbar and a badge while a reply is unread, lists the user's feedbacks with their times, and a reply only under the one answered. */
    @Test
    public void recordsAreListedWithTheirReplies() throws InterruptedException {
        Intent open;
        try (ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class).setup()) {
            View root = feedback.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View mine = feedback.get().toolbar.getMenu().findItem(1).getActionView();
            Rect shown = new Rect();
            assertTrue(mine.getWidth() > 0 && mine.getHeight() > 0 && mine.getGlobalVisibleRect(shown) && shown.width() == mine.getWidth());
            assertTrue(Waits.shown(mine, "我的反馈"));
            View badge = mine.findViewById(R.id.fb_badge_record_iv);
            waitFor(() -> badge.getVisibility() == View.VISIBLE);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            assertTrue(badge.getHeight() > 0 && badge.getGlobalVisibleRect(shown));
            mine.performClick();
            assertEquals(View.GONE, badge.getVisibility());
            open = shadowOf(feedback.get()).getNextStartedActivity();
            assertEquals(FeedbackRecordsActivity.class.getName(), open.getComponent().getClassName());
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
