package com.dratetia.libraries.clinfo.ui.detail;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionPagesTest.find;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.InfoDetail;
import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailRepliesTest {

    /**
     * A news article opened from a news row shows its title, its reply count over the floors, and its reply floors, right
     * under its bar.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void articleShowsItsTitleAndReplyFloors() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InfoDetailActivity.Companion.start(caller, "201", null);
        try (ActivityController<InfoDetailActivity> c = Robolectric.buildActivity(InfoDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "新款SUV上市"));
            assertTrue(waitForShown(c.get(), "这车外观不错，就是油耗偏高"));
            assertTrue(waitForShown(c.get(), "3条回复"));
            // The bar's tap-to-top area stands in the bar, over its title: the article starts right under the bar.
            ViewGroup bar = c.get().findViewById(R.id.clinfo_navigationBar);
            assertEquals(bar.getChildAt(0).getHeight() + 1, bar.getHeight());
            int[] list = new int[2];
            c.get().findViewById(R.id.information_reply_listview).getLocationInWindow(list);
            assertEquals(bar.getBottom(), list[1]);
        }
    }

    /** All replies under one reply, opened from its reply count, list the replies of its floor. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void floorListsItsReplies() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CIReplyListActivity.Companion.startActivity(caller, "7001", "301");
        try (ActivityController<CIReplyListActivity> c = Robolectric.buildActivity(CIReplyListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "混动版油耗还行"));
        }
    }

    /** 分享 in the bar of a news article, opened by its link, opens the share sheet with its channels once they come back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shareOpensTheSheetWithItsChannels() throws InterruptedException {
        try (ActivityController<InfoDetailActivity> c = Robolectric.buildActivity(InfoDetailActivity.class, article()).setup()) {
            openSheet(c.get(), "微信");
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet != null && sheet.isShowing());
            for (String channel : new String[] {"微信", "朋友圈", "复制链接", "收藏"}) {
                assertTrue(channel, shown(sheet.getWindow().getDecorView(), channel));
            }
        }
    }

    /** 收藏 in a news article's share sheet, tapped by a signed-in user, sends the favourite, and the page tells its answer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void favoriteInTheSheetSendsTheFavorite() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<InfoDetailActivity> c = Robolectric.buildActivity(InfoDetailActivity.class, article()).setup()) {
            View sheet = openSheet(c.get(), "收藏");
            tap(sheet, shownText(sheet, "收藏"));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏成功"));
        }
    }

    /**
     * 微信 and 新浪微博 on the news sheet go to their SDKs: with neither app on the phone, each SDK answers a failure, which
     * reaches the page as 分享失败, with no stop.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wechatAndWeiboAnswerTheirFailure() throws InterruptedException {
        for (String channel : new String[] {"微信", "新浪微博"}) {
            try (ActivityController<InfoDetailActivity> c = Robolectric.buildActivity(InfoDetailActivity.class, article()).setup()) {
                View sheet = openSheet(c.get(), channel);
                tap(sheet, shownText(sheet, channel));
                waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                        && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享失败") != null);
            }
        }
    }

    /**
     * An article's body and template, not on the phone yet, are downloaded and reach the page once, as the rendered
     * article, with no failure before them.
     */
    @Test
    public void articleBodyIsRenderedOnceDownloaded() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody(request.getPath().equals("/201.js")
                            ? "jsonp_0({\"content\":\"这车外观不错\"});" : "<h1><!--{title}--></h1><!--{content}-->");
                }
            });
            InfoDetail article = new InfoDetail();
            article.tid = "301";
            article.content_url = server.url("/201.js").toString();
            article.template = server.url("/article.html").toString();
            article.template_uptime = 1;
            article.json = new HashMap<>();
            article.json.put("title", "新款SUV上市");
            List<String> answers = new ArrayList<>();
            new ContentTemplateRenderer(RuntimeEnvironment.getApplication(), article, new ContentTemplateRenderer.RenderCallback() {
                @Override
                public void onResult(String html, String tid) {
                    answers.add(html);
                }

                @Override
                public void onError(String tid) {
                    answers.add("error");
                }
            }).startRender();
            waitUntilTrue(() -> answers.contains("<h1>新款SUV上市</h1>这车外观不错"));
            assertEquals(Collections.singletonList("<h1>新款SUV上市</h1>这车外观不错"), answers);
        }
    }

    /** The article autopaiwz://info/topic/201, as the app's UriRouter starts it. */
    private static Intent article() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://info/topic/201")));
        return shadowOf(caller).getNextStartedActivity();
    }

    /** Taps 分享 in the article's bar, once its replies show, and waits for the sheet to show channel; the sheet's window. */
    private static View openSheet(Activity page, String channel) throws InterruptedException {
        assertTrue(waitForShown(page, "3条回复"));
        View window = page.getWindow().getDecorView();
        tap(window, shownText(window, "分享"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), channel));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
