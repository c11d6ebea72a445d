package com.dratetia.module.feedback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FillFeedbackActivityTest {

    /** A written feedback is sent to the feedback service and the form closes once it is taken. */
    @Test
    public void submittedFeedbackClosesTheForm() throws InterruptedException {
        try (ActivityController<FillFeedbackActivity> controller = Robolectric.buildActivity(FillFeedbackActivity.class).setup()) {
            FillFeedbackActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.fb_fill_content_et)).setText("查不到违章");
            ((ClToolbar) activity.findViewById(R.id.clfb_title_bar)).getMenu().performIdentifierAction(1, 0);
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertTrue(activity.isFinishing());
        }
    }
}
