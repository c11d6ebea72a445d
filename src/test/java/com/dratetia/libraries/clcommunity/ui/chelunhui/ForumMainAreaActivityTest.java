package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumMainAreaActivityTest {

    /** A forum opened from a forum row shows its name and introduction over its four topic tabs. */
    @Test
    public void forumShowsItsDetailOverItsTabs() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumMainAreaActivity.class).putExtra("tag_forum_model_main", "501");
        try (ActivityController<ForumMainAreaActivity> controller = Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup()) {
            ForumMainAreaActivity activity = controller.get();
            TextView name = activity.findViewById(R.id.forum_name);
            for (int i = 0; i < 250 && name.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("Road trips", name.getText().toString());
            assertEquals("Routes, stops and stories", ((TextView) activity.findViewById(R.id.forum_topics)).getText().toString());
            assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        }
    }
}
