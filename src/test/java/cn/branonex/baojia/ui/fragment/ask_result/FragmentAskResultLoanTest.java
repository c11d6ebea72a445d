package cn.branonex.baojia.ui.fragment.ask_result;

import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentAskResultLoanTest {

    /** A loan ask's result lists the loan platforms under the car, with each one's offer line, and a platform opens its page. */
    @Test
    public void platformRowShowsAndOpensItsPage() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startLoanAskResult(caller, 1, "101", "11.5", "11", "上海", "", "13800000000", "0", "series", "",
                "3", "", "", "", "0", "卡罗拉", "", "");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            waitForAdvancingClock(() -> c.get().findViewById(R.id.item_view) != null && c.get().findViewById(R.id.item_view).getHeight() > 0);
            View row = c.get().findViewById(R.id.item_view);
            assertTrue(row.isShown() && c.get().findViewById(R.id.viewLine).getHeight() > 0);
            assertTrue(((android.view.ViewGroup) c.get().findViewById(R.id.llFoot)).getChildAt(0).getHeight() > 0);

            row.performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals("https://loan.example/apply/7", page.getStringExtra("news_url"));
        }
    }

    /** A test-drive order's result (enter type 3, new-style state 1) is titled as a booked test drive. */
    @Test
    public void testDriveResultIsTitledAsBooked() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startLoanAskResult(caller, 3, "101", "11.5", "11", "上海", "", "13800000000", "0", "series", "",
                "1", "", "", "", "0", "卡罗拉", "", "");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View page = c.get().findViewById(R.id.clwelfare_main_container);
            assertEquals("预约试驾成功", ((ClToolbar) page.findViewById(R.id.bj_abs_toolbar)).getTitle().toString());
        }
    }

    /** A result with a page of the server's (state 1, its title and link) loads it with no plain-http parts. */
    @Test
    public void resultPageLoadsWithNoPlainHttpParts() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.startLoanAskResult(caller, 1, "101", "11.5", "11", "上海", "", "13800000000", "0", "series", "",
                "1", "贷款方案", "https://loan.example/plan", "", "0", "卡罗拉", "", "");
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            WebView web = c.get().findViewById(R.id.web_view);
            assertEquals("https://loan.example/plan", shadowOf(web).getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        }
    }
}
