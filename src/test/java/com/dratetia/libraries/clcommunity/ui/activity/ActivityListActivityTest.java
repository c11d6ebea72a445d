package com.dratetia.libraries.clcommunity.ui.activity;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionPagesTest.find;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /** The bar's 分享, tapped, shares the activity to WeChat, whose answer (not installed here) the page tells. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shareInTheBarGoesToWechat() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://activity/home/7")));
        try (ActivityController<ActivityListActivity> c = Robolectric.buildActivity(ActivityListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "分享"));
            View window = c.get().getWindow().getDecorView();
            tap(window, shownText(window, "分享"));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享失败") != null);
        }
    }
}
