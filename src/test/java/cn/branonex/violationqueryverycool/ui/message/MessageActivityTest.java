package cn.branonex.violationqueryverycool.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.ui.pic.PicMainListActivityTest;
import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** The signed-in user's message centre puts service notices first, sums the community users' messages into one row, and a channel opens its messages in a list that fills its page. */
    @Test
    public void channelsAreListedAndOneOpensItsMessages() {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication());
        store.updateLastMessage("-1", "账号已绑定");
        store.updateLastMessage("7", "hello");
        store.updateBadge("7", 2);
        try (ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup()) {
            MessageActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.msg_listView);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 3000);

            assertEquals("服务通知", name(list.getChildAt(0)));
            View community = row(list, "社区消息");
            assertEquals("hello", ((TextView) community.findViewById(R.id.msg_content)).getText().toString());
            assertEquals("2", ((TextView) community.findViewById(R.id.newMsgCount)).getText().toString());
            row(list, "系统消息").performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubMessageActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("-1", opened.getStringExtra("extra_type_id"));
            try (ActivityController<SubMessageActivity> c = Robolectric.buildActivity(SubMessageActivity.class, opened).setup()) {
                View root = c.get().getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
                assertTrue(c.get().findViewById(R.id.my_msg_list).getHeight() > 300);
            }
        }
    }

    /**
     * A group's join requests in the forum messages show their rows, the sender's head beside the request, with the
     * answer buttons; passing each (the first at a finger's tap) marks it passed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void joinRequestIsPassedFromItsRow() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMessageActivity.class).putExtra("extra_type_id", "-6");
        try (ActivityController<SubMessageActivity> c = Robolectric.buildActivity(SubMessageActivity.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.forum_message_list);
            View pass = waitFor(c.get(), list, R.id.forum_msg_pass_btn);
            assertEquals("同意", ((TextView) pass).getText().toString());
            assertTrue(pass.getHeight() > 0 && list.getChildAt(0).getHeight() > pass.getHeight());
            // the sender's head stands beside the name and the request, not above them
            View head = list.getChildAt(0).findViewById(R.id.forum_msg_head);
            int[] headAt = new int[2];
            int[] titleAt = new int[2];
            head.getLocationInWindow(headAt);
            list.getChildAt(0).findViewById(R.id.forum_msg_title).getLocationInWindow(titleAt);
            assertTrue(titleAt[0] >= headAt[0] + head.getWidth() && titleAt[1] < headAt[1] + head.getHeight());

            PicMainListActivityTest.tap(c.get().getWindow().getDecorView(), pass);
            View passed = waitFor(c.get(), list, R.id.forum_msg_passed_btn);
            assertTrue(passed.getHeight() > 0);
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.forum_msg_join_request_btn_layout).getVisibility());

            View member = list.getChildAt(1);
            member.findViewById(R.id.forum_msg_pass_btn).performClick();
            for (int i = 0; i < 250 && member.findViewById(R.id.forum_msg_passed_btn).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, member.findViewById(R.id.forum_msg_passed_btn).getVisibility());
        }
    }

    /** Lays the page out at 720x1280 px until the list's first row shows the view, which it returns. */
    private static View waitFor(SubMessageActivity activity, RecyclerView list, int id) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View view = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("row view not shown");
    }

    private static String name(View row) {
        TextView name = row.findViewById(R.id.msg_name);
        return name == null ? null : name.getText().toString();
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(name(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        assertNotNull(name, null);
        return null;
    }
}
