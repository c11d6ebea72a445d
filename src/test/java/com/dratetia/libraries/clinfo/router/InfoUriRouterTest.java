package com.dratetia.libraries.clinfo.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dratetia.libraries.clinfo.ui.info.InfoActivity;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfoUriRouterTest {

    /** The app's start joins the news modules: a news list link opens that category's list. */
    @Test
    public void newsListLinkOpensTheCategoryPage() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();

            assertTrue(CourierManager.getInstance().handleScheme(activity, Uri.parse("chelun://news/list?id=12&title=新车"), null));

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("12", started.getStringExtra("id"));
            assertEquals("新车", started.getStringExtra("name"));
        }
    }
}
