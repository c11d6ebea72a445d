package cn.branonex.violationqueryverycool.ui.tab_forum.information;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** Waits until a text with that content is laid out with height within the window. */
    private static boolean waitForShown(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(activity.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
