package cn.branonex.violationqueryverycool.ui.tab_forum;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clcommunity.carclub.CarClubFragment;
import com.dratetia.libraries.clcommunity.carclub.CarClubViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumMainTabsTest {

    /** The forum page, opened from its link, shows the server's tabs; the recommended topics' forum labels open their forums; the hot, featured and car-club tabs list their rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tabsListTheirTopicsAndClubs() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://forum/jingxuan")));
        try (ActivityController<ForumMainActivity> c = Robolectric.buildActivity(ForumMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ViewPager pager = c.get().findViewById(R.id.forum_pager);
            assertTrue(waitFor(() -> pager.getAdapter().getCount() == 5));
            // A recommended topic's forum label opens its forum.
            assertTrue(waitForShown(c.get(), "新手上路"));
            shownText(c.get().getWindow().getDecorView(), "新手上路").performClick();
            assertEquals("https://chelun.example/forum/505", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("news_url"));

            pager.setCurrentItem(1, false);
            assertTrue(waitForShown(c.get(), "雪地链条装上了"));
            pager.setCurrentItem(3, false);
            assertTrue(waitForShown(c.get(), "新车多久首保"));
            pager.setCurrentItem(4, false);
            assertTrue(waitForShown(c.get(), "自驾游车友会"));
        }
    }

    /**
     * The car-club tab shows its guide: 创建车友会, tapped by a signed-in user, shares the club's mini program to WeChat,
     * which answers that WeChat is not on the phone.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void carClubTabOffersToCreateAClubThroughWechat() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://forum/jingxuan")));
        try (ActivityController<ForumMainActivity> c = Robolectric.buildActivity(ForumMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ViewPager pager = c.get().findViewById(R.id.forum_pager);
            assertTrue(waitFor(() -> pager.getAdapter().getCount() == 5));
            pager.setCurrentItem(4, false);
            View window = c.get().getWindow().getDecorView();
            assertTrue(waitFor(() -> shownText(window, "创建车友会") != null && shownText(window, "邀请车友") != null));
            tap(window, shownText(window, "创建车友会"));
            assertTrue(waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    /** The car-club tab, its view made again as the pager does with a page it let go, leaves no observer of its former view and lists its clubs again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void carClubTabMadeAgainLeavesNoFormerObserver() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://forum/jingxuan")));
        try (ActivityController<ForumMainActivity> c = Robolectric.buildActivity(ForumMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ViewPager pager = c.get().findViewById(R.id.forum_pager);
            assertTrue(waitFor(() -> pager.getAdapter().getCount() == 5));
            pager.setCurrentItem(4, false);
            assertTrue(waitForShown(c.get(), "自驾游车友会"));
            FragmentManager fragments = c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
            Fragment club = null;
            for (Fragment f : fragments.getFragments()) {
                club = f instanceof CarClubFragment ? f : club;
            }
            CarClubViewModel model = ViewModelProviders.of(club).get(CarClubViewModel.class);
            fragments.beginTransaction().detach(club).commitNow();
            assertFalse(model.getClubs().hasObservers());
            fragments.beginTransaction().attach(club).commitNow();
            assertTrue(waitForShown(c.get(), "自驾游车友会"));
        }
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
