package com.dratetia.support.clchelun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClDratetiaCommunityActivityTest {

    /** The community entry opens the page its type names (a forum area by its fid and title) and closes. */
    @Test
    public void mainAreaTypeOpensTheForumAreaAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClDratetiaCommunityActivity.class)
                .putExtra("type", "main_area").putExtra("fid", "12").putExtra("title", "轿车");
        try (ActivityController<ClDratetiaCommunityActivity> controller = Robolectric.buildActivity(ClDratetiaCommunityActivity.class, intent).create()) {
            ClDratetiaCommunityActivity activity = controller.get();

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ForumMainAreaActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("12", started.getStringExtra("tag_forum_model_main"));
            assertEquals("轿车", started.getStringExtra("topic_title"));
            assertTrue(activity.isFinishing());
        }
    }
}
