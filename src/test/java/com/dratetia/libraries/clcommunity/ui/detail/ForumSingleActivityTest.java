package com.dratetia.libraries.clcommunity.ui.detail;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionPagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ForumTopicWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForumSingleActivityTest {

    /** A topic opened by its id is fetched with its author and forum for the detail page. */
    @Test
    public void theTopicIsFetchedWithItsAuthorAndForum() throws InterruptedException {
        // The community's context, as support's DratetiaCourierServer hands it on at the start.
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> controller = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            ForumSingleActivity activity = controller.get();
            TopicViewModel viewModel = ViewModelProviders.of(activity).get(TopicViewModel.class);
            for (int i = 0; i < 250 && viewModel.getTopicDetail().getValue() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ForumTopicWrapper topic = viewModel.getTopicDetail().getValue();
            assertEquals("First long drive", topic.getModel().title);
            assertEquals("Driver A", topic.getUser().nick);
            assertEquals("Sedan owners", topic.getForum().name);
        }
    }

    /** The topic's head shows its title and forum at a phone's size, and none of the parts a plain topic lacks; tapping the forum opens it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHeadShowsTheTopicAndOpensItsForum() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> controller = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            ForumSingleActivity activity = controller.get();
            View forum = activity.findViewById(R.id.viewChelunhui);
            for (int i = 0; i < 250 && (forum == null || forum.getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                forum = activity.findViewById(R.id.viewChelunhui);
            }

            TextView title = activity.findViewById(R.id.single_title);
            assertEquals("First long drive", title.getText().toString());
            assertTrue(title.getHeight() > 0);
            assertTrue(forum.getHeight() > 0);
            // A plain topic has no voice, car vote or PK parts, and a user who does not moderate it no manage or apply line.
            for (int id : new int[] {R.id.my_voice_view, R.id.rank_car_list, R.id.rank_car_list2, R.id.my_pk_view, R.id.tvManager, R.id.tvApply}) {
                assertFalse(activity.findViewById(id).isShown());
            }
            // The author's head picture sits at its size before the name, and the topic's pictures stand one under another within the page.
            View author = activity.findViewById(R.id.user_layout);
            View head = author.findViewById(R.id.uImg), name = author.findViewById(R.id.uName);
            assertTrue(head.getWidth() == 80 && head.getHeight() == 80 && at(name)[0] >= at(head)[0] + head.getWidth());
            ViewGroup pictures = activity.findViewById(R.id.my_img_view);
            View first = pictures.getChildAt(0), second = pictures.getChildAt(2);
            assertTrue(at(second)[0] < pictures.getWidth() && at(second)[1] >= at(first)[1] + first.getHeight());
            forum.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ForumMainAreaActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("12", next.getStringExtra("tag_forum_model_main"));
        }
    }

    /**
     * 分享 in the topic's bar, opened from its link at a phone's size, shows the sheet's channels four to a row over the whole
     * row; a signed-in user's 举报 asks for a reason and sends the report, and 收藏 sends the favourite, each told on its answer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shareSheetSpreadsItsChannelsAndItsReportAndFavoriteAreSent() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://topic/7")));
        try (ActivityController<ForumSingleActivity> c = Robolectric.buildActivity(ForumSingleActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            View page = c.get().getWindow().getDecorView();
            assertTrue(waitForShown(c.get(), "First long drive"));
            tap(page, shownText(page, "分享"));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            View sina = (View) shownText(sheet, "新浪微博").getParent();
            View row = (View) sina.getParent();
            assertEquals(sheet.getWidth(), row.getWidth());
            assertEquals(at(row)[0] + row.getWidth(), at(sina)[0] + sina.getWidth());
            assertEquals(row.getWidth() / 4, sina.getWidth());

            tap(sheet, shownText(sheet, "举报"));
            waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告、骚扰信息"));
            View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(reasons, shownText(reasons, "广告、骚扰信息"));
            TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.clui_tips_img_text);
            waitUntilTrue(() -> "举报成功".contentEquals(told.getText()));

            tap(page, shownText(page, "分享"));
            waitFor(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏"));
            View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(again, shownText(again, "收藏"));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏成功"));
        }
    }

    /** 微信 on the topic's share sheet (分享 in its bar, opened by the topic's link) goes to WeChat's SDK: with no WeChat on the phone, the page shows 分享失败. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wechatOnTheShareSheetAnswersItsFailure() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://topic/7")));
        try (ActivityController<ForumSingleActivity> c = Robolectric.buildActivity(ForumSingleActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(waitForShown(c.get(), "First long drive"));
            View page = c.get().getWindow().getDecorView();
            tap(page, shownText(page, "分享"));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(sheet, shownText(sheet, "微信"));
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享失败") != null);
        }
    }

    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }
}
