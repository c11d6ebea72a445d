package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AlbumTopicsTest {

    /** An album, opened from its feature link, lists the feature's topics by day. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void albumListsItsTopics() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://feature/open/40")));
        try (ActivityController<InformationAlbumListActivity> c = Robolectric.buildActivity(InformationAlbumListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "第一次跑长途"));
        }
    }
}
