package com.dratetia.libries.clvideolist;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.clshare.core.ShareClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * The feed opened after a video shows the feature's playable videos, one a page; the first page
     * being near the end, the next page (the stand-in answers the same one) is asked for at once.
     */
    @Test
    public void feedShowsTheFeaturesVideosAndAsksForTheNextPageNearTheEnd() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("feature_id", "9").putExtra("type", "1").putExtra("tid", "100").putExtra("from", "2");
        try (ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            VideoListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.video_list);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, list.getAdapter().getItemCount());
        }
    }

    /** A video's 评论 opens its comments, each under a row of the commenter's 36 dp head with the name beside it, its likes by 赞. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void commentsShowEachCommenterBesideTheHead() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("feature_id", "9").putExtra("type", "1").putExtra("tid", "100").putExtra("from", "2");
        try (ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.video_list);
            for (int i = 0; i < 250 && list.getChildCount() < 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View comment = list.getChildAt(0).findViewById(R.id.video_comment);
            assertTrue(comment.getHeight() > 0);
            comment.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(VideoReplyFragment.class.getSimpleName());
            RecyclerView replies = sheet.getDialog().findViewById(R.id.video_reply_list);
            for (int i = 0; i < 250 && (replies.getChildCount() < 1 || replies.getChildAt(0).getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View head = replies.getChildAt(0).findViewById(R.id.uImg);
            View name = replies.getChildAt(0).findViewById(R.id.uName);
            assertEquals(72, head.getWidth());
            assertTrue(name.getLeft() > head.getRight() && name.getTop() < head.getBottom());
            // A comment's likes read by the word 赞, on the line of its time.
            View sheetPage = sheet.getDialog().getWindow().getDecorView();
            waitUntilTrue(() -> shown(sheetPage, "赞"));
            TextView likes = ((View) shownText(sheetPage, "赞").getParent()).findViewById(R.id.tvAdmire);
            assertEquals("3", likes.getText().toString());
            assertTrue(likes.getLeft() > shownText(sheetPage, "赞").getRight() && likes.getTop() == shownText(sheetPage, "赞").getTop());
        }
    }

    /**
     * 微信 on a video's share sheet (the feature's list from its link, a card, then 分享) goes to WeChat's SDK, which
     * answers that WeChat is not on the phone; the feed goes on with no stop.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wechatOnTheShareSheetGoesToItsSdk() throws InterruptedException {
        Intent intent = feedFromTheFeatureList();
        try (ActivityController<VideoListActivity> c = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.video_list);
            waitUntilTrue(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.video_share).getHeight() > 0);
            View page = c.get().getWindow().getDecorView();
            tap(page, list.getChildAt(0).findViewById(R.id.video_share));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
            Dialog sheet = ShadowDialog.getLatestDialog();
            tap(sheet.getWindow().getDecorView(), shownText(sheet.getWindow().getDecorView(), "微信"));
            waitUntilTrue(() -> !sheet.isShowing() && ShareClient.getInstance().getSdk() == null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!c.get().isFinishing() && list.getChildAt(0).findViewById(R.id.video_share).isShown());
        }
    }

    /**
     * 删除 on the author's 更多 sheet, confirmed, sends the delete and takes the video out of the feed, with no stop when its
     * row, animated out, is recycled.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deleteOnTheMoreSheetTakesTheVideoOut() throws InterruptedException {
        Intent intent = feedFromTheFeatureList();
        AccountManager.save(RuntimeEnvironment.getApplication(), "u1", "小马", null, null);
        try (ActivityController<VideoListActivity> c = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.video_list);
            View sheet = moreSheet(c.get(), list);
            int videos = list.getAdapter().getItemCount();
            tap(sheet, shownText(sheet, "删除"));
            View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(confirm, shownText(confirm, "删除"));
            waitForAdvancingClock(() -> list.getAdapter().getItemCount() == videos - 1 && !list.isAnimating());
            assertEquals(videos - 1, list.getAdapter().getItemCount());
            assertTrue(!c.get().isFinishing());
        }
    }

    /** 举报 on a video's 更多 sheet opens the reasons; a user's reason sends the report, and the page tells 举报成功. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void reportOnTheMoreSheetSendsTheReport() throws InterruptedException {
        Intent intent = feedFromTheFeatureList();
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<VideoListActivity> c = Robolectric.buildActivity(VideoListActivity.class, intent).setup()) {
            View sheet = moreSheet(c.get(), c.get().findViewById(R.id.video_list));
            tap(sheet, shownText(sheet, "举报"));
            waitUntilTrue(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告、骚扰信息"));
            View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(reasons, shownText(reasons, "广告、骚扰信息"));
            waitUntilTrue(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报成功"));
        }
    }

    /** The feed as the feature's list (from its link) opens it, by a tap on its first card. */
    private static Intent feedFromTheFeatureList() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://shortvideo/more?topicId=9&type=0&from=usedcar")));
        try (ActivityController<StaggeredVideoListActivity> c = Robolectric.buildActivity(StaggeredVideoListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView cards = c.get().findViewById(R.id.recyclerContent);
            waitUntilTrue(() -> cards.getChildCount() > 1);
            tap(c.get().getWindow().getDecorView(), cards.getChildAt(0));
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    /** The sheet that the first video's 更多 opens, tapped through the window. */
    private static View moreSheet(Activity page, RecyclerView list) throws InterruptedException {
        waitUntilTrue(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ivMore).getHeight() > 0);
        tap(page.getWindow().getDecorView(), list.getChildAt(0).findViewById(R.id.ivMore));
        waitUntilTrue(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
