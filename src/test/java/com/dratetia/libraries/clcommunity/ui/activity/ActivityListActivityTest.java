package com.dratetia.libraries.clcommunity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {

    /** An activity page opened by its id shows the activity, and offers sharing once the server allows it. */
    @Test
    public void activityIsShownAndItsShareOffered() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class).putExtra("id", "7");
        try (ActivityController<ActivityListActivity> controller = Robolectric.buildActivity(ActivityListActivity.class, intent).setup()) {
            ActivityListActivity activity = controller.get();
            MenuItem share = activity.getToolbar().getMenu().findItem(1);
            for (int i = 0; i < 250 && !share.isVisible(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("活动", activity.getToolbar().getTitle().toString());
            assertEquals(true, share.isVisible());
            assertEquals("Spring road trip", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        }
    }
}
