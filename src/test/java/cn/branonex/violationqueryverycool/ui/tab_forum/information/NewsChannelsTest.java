package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest {

    /**
     * The news page, opened from its link, shows the server's channels as tabs, and the first channel lists its news;
     * a news row opens its page in the browser.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void channelsAreTabsAndTheFirstListsItsNews() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://toutiao/list")));
        try (ActivityController<InformationMainActivity> c = Robolectric.buildActivity(InformationMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "头条"));
            assertTrue(waitForShown(c.get(), "新车"));
            assertTrue(waitForShown(c.get(), "新款SUV上市"));

            View row = shownText(c.get().getWindow().getDecorView(), "新款SUV上市");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://m.example/news/201", opened.getStringExtra("news_url"));
        }
    }
}
