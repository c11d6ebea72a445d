package cn.branonex.violationqueryverycool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    /** A customer-service link with no query opens the chat page, signed, with the user's parameters only. */
    @Test
    public void customerServiceLinkWithoutQueryOpensTheChat() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://udesk/service")));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            String url = opened.getStringExtra("news_url");
            assertTrue(url.startsWith("http://im.example/im_client?") && url.contains("&signature="));
        }
    }

    /** A message link opens that kind's message page and nothing else (no download prompt after it). */
    @Test
    public void messageLinkOpensItsPageOnly() {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UriRouter.openUri(caller.get(), Uri.parse("dratetia://dratetia/message/open?type=1")));
            Intent opened = shadowOf(caller.get()).getNextStartedActivity();
            assertEquals(SubMessageActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("-9", opened.getStringExtra("extra_type_id"));
            assertNull(shadowOf(caller.get()).getNextStartedActivity());
        }
    }
}
