package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ForumMainAreaActivityTest {

    /** A forum, the one page its link opens, shows its name and introduction over its four topic tabs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void forumShowsItsDetailOverItsTabs() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://topic/open?type=1&typeId=501")));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNull(shadowOf(caller).getNextStartedActivity());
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
