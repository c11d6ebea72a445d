package cn.branonex.violationqueryverycool.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
