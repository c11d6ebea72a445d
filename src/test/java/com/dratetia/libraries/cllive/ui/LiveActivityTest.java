package com.dratetia.libraries.cllive.ui;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionPagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.Waits;

import com.dratetia.libraries.clcommunity.router.UriRouter;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureLiveActivity;
import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.ui.adapter.LiveAdapter;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.login.LoginEmptyActivity;
import com.dratetia.support.http.ApiClient;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /** The live room shows its posts (the room's history) and its comments from the live service, in its comment panel at a phone's size. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void roomShowsItsPostsAndComments() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("room_id", "7").putExtra("liveId", "7");
        try (ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            LiveActivity activity = controller.get();
            RecyclerView posts = activity.findViewById(R.id.recyclerLive);
            RecyclerView comments = activity.findViewById(R.id.recyclerComment);
            for (int i = 0; i < 250 && (posts.getAdapter().getItemCount() < 3 || comments.getAdapter().getItemCount() < 1); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(3, posts.getAdapter().getItemCount());
            assertEquals(1, comments.getAdapter().getItemCount());
            assertTrue(Waits.waitForShown(activity, "这车颜值高"));
            // Each post names its host; a vote asks its question above its options; a video shows its cover across the list.
            assertTrue(Waits.waitForShown(activity, "珍珠白"));
            View vote = posts.getChildAt(0);
            assertTrue(Waits.shown(vote, "小车"));
            assertTrue(top(Waits.shownText(vote, "车身选哪种颜色")) < top(Waits.shownText(vote, "珍珠白")));
            posts.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            View cover = posts.findViewById(R.id.main_info_video_img);
            assertTrue(cover.isShown() && cover.getWidth() > posts.getWidth() / 2 && cover.getHeight() > 0);
        }
    }

    /**
     * The room, opened from its show's page (进入直播) at a phone's size, asks for comments after the newest one every 10 s;
     * after 30 s of its clock the comments are the same: one row, 车友甲 这车颜值高, laid out with height.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void commentsStayTheSameAsTheRoomPolls() throws Exception {
        Intent intent = roomFromTheShowPage();
        try (ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            LiveActivity activity = controller.get();
            RecyclerView comments = activity.findViewById(R.id.recyclerComment);
            assertTrue(Waits.waitForShown(activity, "这车颜值高"));
            Field retrofit = ApiClient.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) ((Retrofit.Builder) retrofit.get(null)).build().callFactory()).dispatcher();
            for (int poll = 0; poll < 3; poll++) {
                // The poll's requests are answered, and their answers, handed to the main thread, are taken.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                Waits.waitUntilTrue(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, comments.getAdapter().getItemCount());
            assertTrue(comments.getChildAt(0).getHeight() > 0);
            assertTrue(Waits.shown(comments, "车友甲") && Waits.shown(comments, "这车颜值高"));
        }
    }

    /**
     * A vote post, in the room opened from its show's page (进入直播), lists its options as rows at a phone's size, open and with
     * no share shown while it has no vote; a guest's tap opens the login page, a user's tap sends the vote, and the post, asked
     * for again, shows each option's share with the chosen one marked.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void voteOptionsAreRowsAndATapSendsTheVote() throws InterruptedException {
        Intent intent = roomFromTheShowPage();
        try (ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            LiveActivity activity = controller.get();
            RecyclerView posts = activity.findViewById(R.id.recyclerLive);
            // The vote row asks for its post when first shown; the answer marks the post as fresh.
            Waits.waitUntilTrue(() -> posts.getAdapter().getItemCount() > 0
                    && ((LiveAdapter) posts.getAdapter()).getItem(0) instanceof LiveVoteModel
                    && ((LiveVoteModel) ((LiveAdapter) posts.getAdapter()).getItem(0)).getUpdateTime() > System.currentTimeMillis() / 1000
                    && Waits.shown(posts, "曜石黑"));
            RecyclerView options = posts.findViewById(R.id.recyclerContent);
            for (int i = 0; i < 2; i++) {
                View option = options.getChildAt(i);
                assertTrue(option.getHeight() > 0 && option.getWidth() > options.getWidth() / 2 && !option.isSelected());
                assertEquals("", ((TextView) option.findViewById(R.id.tvPercentage)).getText().toString());
            }
            assertEquals("珍珠白", ((TextView) options.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
            View page = activity.getWindow().getDecorView();
            tap(page, Waits.shownText(posts, "珍珠白"));
            assertEquals(LoginEmptyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
            tap(page, Waits.shownText(posts, "珍珠白"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
            Waits.waitUntilTrue(() -> Waits.shown(posts, "63.64") && Waits.shown(posts, "36.36")
                    && ((View) Waits.shownText(posts, "珍珠白").getParent()).isSelected());
        }
    }

    /** A user, in the room opened from its show's page, subscribes from its header (+ 订阅), and a second tap unsubscribes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSecondTapOnSubscribeUnsubscribes() throws InterruptedException {
        Intent intent = roomFromTheShowPage();
        try (ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
            LiveActivity activity = controller.get();
            View page = activity.getWindow().getDecorView();
            assertTrue(Waits.waitForShown(activity, "+ 订阅"));
            tap(page, Waits.shownText(page, "+ 订阅"));
            assertTrue(Waits.waitForShown(activity, "已订阅"));
            tap(page, Waits.shownText(page, "已订阅"));
            assertTrue(Waits.waitForShown(activity, "+ 订阅"));
        }
    }

    /** 微信 on the room's share sheet (分享 in its bar) goes to WeChat's SDK: with no WeChat on the phone, the page shows 分享失败, with no stop. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wechatOnTheShareSheetAnswersItsFailure() throws InterruptedException {
        Intent intent = roomFromTheShowPage();
        try (ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            assertTrue(Waits.waitForShown(controller.get(), "分享"));
            View page = controller.get().getWindow().getDecorView();
            tap(page, Waits.shownText(page, "分享"));
            Waits.waitFor(() -> ShadowDialog.getLatestDialog() != null && Waits.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(sheet, Waits.shownText(sheet, "微信"));
            Waits.waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享失败") != null);
        }
    }

    /** The room's intent, as the show's page (autopaiwz://feature/live?id=40) starts it on a tap on 进入直播. */
    private static Intent roomFromTheShowPage() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.route(caller, Uri.parse("autopaiwz://feature/live?id=40")));
        try (ActivityController<FeatureLiveActivity> show = Robolectric.buildActivity(FeatureLiveActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(Waits.waitForShown(show.get(), "进入直播"));
            View showPage = show.get().getWindow().getDecorView();
            tap(showPage, Waits.shownText(showPage, "进入直播"));
            return shadowOf(show.get()).getNextStartedActivity();
        }
    }

    private static int top(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }
}
