package cn.branonex.violationqueryverycool.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MessageForumActivityTest {

    /** The replies to me are listed in the pull-to-refresh frame, and a reply opens its topic at that reply. */
    @Test
    public void replyIsListedAndOpensItsTopic() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<MessageForumActivity> c = Robolectric.buildActivity(MessageForumActivity.class).setup()) {
            View root = c.get().findViewById(android.R.id.content);
            RecyclerView list = c.get().findViewById(R.id.reply_me_list);
            BooleanSupplier shown = () -> {
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
                return list.getChildCount() > 1;
            };
            for (int i = 0; i < 250 && !shown.getAsBoolean(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View row = list.getChildAt(0);
            assertEquals("老司机", ((TextView) row.findViewById(R.id.forum_msg_nick)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.forum_mine_content)).getText().toString().contains("路口被拍了怎么处理"));
            row.performClick();
            Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("9001", topic.getStringExtra("tid"));
            assertEquals("11", topic.getStringExtra("quote_id"));
        }
    }
}
