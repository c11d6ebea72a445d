package cn.branonex.violationqueryverycool.ui.profile;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.common.account.user.AccountManager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class EditorCenterActivityTest {

    /** An author's page, opened by its uid link, lays out its tabs' pager under the header bar. */
    @Test
    public void authorPageLaysOutItsPager() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditorCenterActivity.loadByUid(caller, "501");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<EditorCenterActivity> c = Robolectric.buildActivity(EditorCenterActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(c.get().findViewById(R.id.viewPager).getHeight() > 300);
            assertTrue(c.get().findViewById(R.id.toolbar).getHeight() > 0);
        }
    }

    /**
     * The author's page shows the author with the identity label, the dated articles of its first tab and
     * its attainments side by side (a tap on 粉丝 opens its link), and following and unfollowing turn its button.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void authorIsShownWithArticlesAndFollowed() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditorCenterActivity.loadByUid(caller, "501");
        try (ActivityController<EditorCenterActivity> c = Robolectric.buildActivity(EditorCenterActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            // the pager lays out the next tab (文章, with the same article) beside the first, off screen: the row is the first tab's
            SubMessageActivityTest.rowWith(c.get(), "新款SUV上市");
            View firstTab = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
            View article = SubMessageActivityTest.rowIn(c.get(), firstTab, "新款SUV上市");
            assertTrue(shown(article, "2023-11-14"));
            assertEquals("车评人小李", ((TextView) c.get().findViewById(R.id.name_tv)).getText().toString());
            View page = c.get().getWindow().getDecorView();
            assertTrue(shown(page, "认证作者"));
            TextView fans = shownText(page, "粉丝");
            assertTrue(fans.getWidth() > 0);
            tap(page, fans);
            assertEquals("https://m.example/editor/501/fans", shadowOf(c.get()).getNextStartedActivity().getStringExtra("news_url"));
            TextView follow = c.get().findViewById(R.id.attention_btn_tv);
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            waitUntilTrue(() -> "已关注".equals(follow.getText().toString()));
            follow.performClick();
            waitUntilTrue(() -> "关注".equals(follow.getText().toString()));
        }
    }
}
