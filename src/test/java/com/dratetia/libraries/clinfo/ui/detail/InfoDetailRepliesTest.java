package com.dratetia.libraries.clinfo.ui.detail;

import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.dratetia.libraries.clinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailRepliesTest {

    /**
     * A news article opened from a news row shows its title, its reply count over the floors, and its reply floors, right
     * under its bar.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void articleShowsItsTitleAndReplyFloors() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InfoDetailActivity.Companion.start(caller, "201", null);
        try (ActivityController<InfoDetailActivity> c = Robolectric.buildActivity(InfoDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "新款SUV上市"));
            assertTrue(waitForShown(c.get(), "这车外观不错，就是油耗偏高"));
            assertTrue(waitForShown(c.get(), "3条回复"));
            // The bar's tap-to-top area stands in the bar, over its title: the article starts right under the bar.
            ViewGroup bar = c.get().findViewById(R.id.clinfo_navigationBar);
            assertEquals(bar.getChildAt(0).getHeight() + 1, bar.getHeight());
            int[] list = new int[2];
            c.get().findViewById(R.id.information_reply_listview).getLocationInWindow(list);
            assertEquals(bar.getBottom(), list[1]);
        }
    }

    /** All replies under one reply, opened from its reply count, list the replies of its floor. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void floorListsItsReplies() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CIReplyListActivity.Companion.startActivity(caller, "7001", "301");
        try (ActivityController<CIReplyListActivity> c = Robolectric.buildActivity(CIReplyListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "混动版油耗还行"));
        }
    }
}
