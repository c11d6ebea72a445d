package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecentUseActivityTest {

    /** The history page titles its four tabs; clearing asks to confirm for the tab shown. */
    @Test
    public void clearingAsksForTheTabShown() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://user/history"));
        try (ActivityController<RecentUseActivity> controller =
                     Robolectric.buildActivity(RecentUseActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            RecentUseActivity activity = controller.get();
            assertEquals("历史记录", activity.getToolbar().getTitle().toString());
            assertEquals(4, activity.tabLayout.getTabCount());
            activity.getViewPager().setCurrentItem(1);
            activity.getToolbar().getMenu().performIdentifierAction(0, 0);
            shadowOf(Looper.getMainLooper()).idle();

            CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
            assertEquals("“车系”浏览记录将被清空且不可恢复。", dialog.getArguments().getString("content"));
        }
    }
}
