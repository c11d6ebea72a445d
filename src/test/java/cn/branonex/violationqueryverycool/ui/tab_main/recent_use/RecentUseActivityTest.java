package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeRepository;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /** The articles and topics one has read are listed in their tabs, laid out. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void readArticlesAndTopicsAreListed() throws InterruptedException {
        RecentSeeRepository history = new RecentSeeRepository();
        history.saveInfoTid("201");
        history.saveInfoTid("202");
        history.saveTid("9001");
        history.saveTid("101");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://user/history"));
        try (ActivityController<RecentUseActivity> controller =
                     Robolectric.buildActivity(RecentUseActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            RecentUseActivity activity = controller.get();
            activity.getViewPager().setCurrentItem(2, false);
            SubMessageActivityTest.rowWith(activity, "新款SUV上市");
            activity.getViewPager().setCurrentItem(3, false);
            SubMessageActivityTest.rowWith(activity, "路口被拍了怎么处理");
            SubMessageActivityTest.rowWith(activity, "新车磨合期要注意什么");
        }
    }
}
