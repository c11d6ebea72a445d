package cn.branonex.violationqueryverycool.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.clshare.core.ShareClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonBrowserActivityTest {

    /**
     * 更多 → 分享 in the in-app browser's bar opens the page's share sheet, its channels spread over the row, and 微信 in
     * it goes to its SDK with no stop.
     */
    @Test
    public void shareInTheBarMenuOpensTheSheetAndWechatGoesToItsSdk() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.startWithUrl(caller, "https://help.example/feature/pay");
        try (ActivityController<CommonBrowserActivity> c = Robolectric.buildActivity(CommonBrowserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View window = c.get().getWindow().getDecorView();
            tap(window, window.findViewById(R.id.menu_browser_more));
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
            tap(menu, shownText(menu, "分享"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet != null && sheet.isShowing() && shown(sheet.getWindow().getDecorView(), "微信"));
            View cell = ((View) shownText(sheet.getWindow().getDecorView(), "微信").getParent());
            assertEquals(window.getWidth() / 4, cell.getWidth());

            tap(sheet.getWindow().getDecorView(), cell);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitUntilTrue(() -> !sheet.isShowing() && ShareClient.getInstance().getSdk() == null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!c.get().isFinishing() && window.findViewById(R.id.menu_browser_more).isShown());
        }
    }
}
