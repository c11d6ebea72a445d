package com.dratetia.libraries.clcommunity.ui.feature;

import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.router.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FeatureLiveActivityTest {

    /** A live show's page, opened from its link, shows the room over the show's forums and its feature's topics. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void liveShowListsItsForumsAndTopics() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.route(caller, Uri.parse("autopaiwz://feature/live?id=40")));
        try (ActivityController<FeatureLiveActivity> c = Robolectric.buildActivity(FeatureLiveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "进入直播"));
            assertTrue(waitForShown(c.get(), "Road trips"));
            RecyclerView list = c.get().findViewById(R.id.clcom_feature_list);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(waitForShown(c.get(), "Seven seats or five?"));
        }
    }
}
