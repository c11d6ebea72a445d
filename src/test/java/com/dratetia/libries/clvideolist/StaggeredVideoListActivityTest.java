package com.dratetia.libries.clvideolist;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.Waits;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libries.clvideolist.helper.VideoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StaggeredVideoListActivityTest {

    /**
     * A feature's video list, opened through VideoHandler, shows the feature's videos as cards: the cover,
     * the title below it and the author's 20 dp head beside the name; a tap on a card opens the video feed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void featureVideosAreListed() throws Exception {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            VideoHandler.INSTANCE.enterStaggeredVideoListActivity(caller.get(), "9", "0", "usedcar", "");
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<StaggeredVideoListActivity> c = Robolectric.buildActivity(StaggeredVideoListActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerContent);
            for (int i = 0; i < 50 && list.getChildCount() < 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, list.getChildCount()); // the two videos and the load-more row
            View card = list.getChildAt(0);
            View cover = card.findViewById(R.id.ivContent);
            View title = card.findViewById(R.id.tvTitle);
            View avatar = card.findViewById(R.id.ivAvatar);
            assertEquals(40, avatar.getWidth());
            assertTrue(title.getTop() >= cover.getBottom() && avatar.getTop() >= title.getBottom());
            assertEquals(avatar.getRight(), card.findViewById(R.id.tvName).getLeft() - 8);
            card.performClick();
            assertEquals(VideoListActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The feature's list, opened from its link, is titled by the feature and offers 分享 in its bar; 微信 on that sheet goes to
     * WeChat's SDK, and the page tells 分享失败 (WeChat not on the phone), with no stop.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shareInTheBarGoesToWechat() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://shortvideo/more?topicId=9&type=0&from=usedcar")));
        try (ActivityController<StaggeredVideoListActivity> c = Robolectric.buildActivity(StaggeredVideoListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            assertTrue(Waits.waitForShown(c.get(), "用车小视频") && Waits.waitForShown(c.get(), "分享"));
            View page = c.get().getWindow().getDecorView();
            tap(page, Waits.shownText(page, "分享"));
            Waits.waitUntilTrue(() -> ShadowDialog.getLatestDialog() != null && Waits.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(sheet, Waits.shownText(sheet, "微信"));
            Waits.waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof TipDialog
                    && Waits.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享失败"));
        }
    }
}
