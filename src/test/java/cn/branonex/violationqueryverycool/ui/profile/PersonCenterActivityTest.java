package cn.branonex.violationqueryverycool.ui.profile;

import static cn.branonex.violationqueryverycool.Waits.shown;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForShown;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    /** One's own profile shows the server's name, level and signature, with no follow button nor a blank line of Q&A counts that nothing fills, its cover control and a pager that fills the page. */
    @Test
    public void ownProfileShowsTheUsersInfo() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            AccountManager.save(caller, "42", "user42", null, null);
            PersonCenterActivity.start(caller, "42");
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class, intent).setup()) {
                PersonCenterActivity activity = controller.get();
                TextView name = activity.findViewById(R.id.name_tv);
                for (int i = 0; i < 250 && name.getText().length() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }

                assertEquals("老张", name.getText().toString());
                assertEquals("5级", ((TextView) activity.findViewById(R.id.uLevel)).getText().toString());
                assertEquals("开车不喝酒", ((TextView) activity.findViewById(R.id.name_sign)).getText().toString());
                assertEquals(View.GONE, activity.findViewById(R.id.attention_btn_tv).getVisibility());
                assertTrue(!activity.findViewById(R.id.personalAsk).isShown());
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
                assertTrue(activity.findViewById(R.id.viewPager).getHeight() > 300);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.take_wallpaper).getVisibility());
            }
        }
    }

    /** Another user's profile lists their topics on screen, likes and comments named, with no blank Q&A line, and their fine ones in its two tabs, and its button follows them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void otherUsersTopicsAreListedAndFollowed() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            AccountManager.save(caller, "7", "user7", null, null);
            PersonCenterActivity.start(caller, "42");
            try (ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
                PersonCenterActivity activity = controller.get();
                View row = SubMessageActivityTest.rowWith(activity, "路口被拍了怎么处理");
                // The topic's likes and comments stand by their words; the Q&A counts, which no code fills, take no line.
                TextView admires = row.findViewById(R.id.mine_admire), comments = row.findViewById(R.id.mine_comment);
                assertTrue(shown(row, "赞") && shown(row, "评论") && "5".contentEquals(admires.getText()) && "2".contentEquals(comments.getText()));
                assertTrue(shownText(row, "赞").getRight() <= admires.getLeft() && shownText(row, "评论").getRight() <= comments.getLeft());
                assertTrue(!activity.findViewById(R.id.personalAsk).isShown());
                View all = fragmentView(activity.getSupportFragmentManager(), FragmentUserAll.class);
                assertTrue(shown(all, "路口被拍了怎么处理") && shown(all, "新车磨合期要注意什么"));
                View fine = fragmentView(activity.getSupportFragmentManager(), FragmentUserPer.class);
                assertTrue(fine != null);
                SubMessageActivityTest.rowIn(activity, fine, "新车磨合期要注意什么");

                // A follow taken by the server tells the caller (RESULT_OK); the page then loads the profile
                // again, whose follow state is the server's (the stand-in keeps none).
                TextView follow = activity.findViewById(R.id.attention_btn_tv);
                assertEquals("关注", follow.getText().toString());
                follow.performClick();
                waitUntilTrue(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
            }
        }
    }

    /** The profile of a user whom one follows offers the unfollow, which the server takes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void followedUserIsUnfollowed() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            AccountManager.save(caller, "7", "user7", null, null);
            PersonCenterActivity.start(caller, "2001");
            try (ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
                PersonCenterActivity activity = controller.get();
                assertTrue(waitForShown(activity, "已关注"));
                activity.findViewById(R.id.attention_btn_tv).performClick();
                waitUntilTrue(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消成功"));
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            }
        }
    }

    private static View fragmentView(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            View view = type.isInstance(fragment) ? fragment.getView() : fragmentView(fragment.getChildFragmentManager(), type);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
