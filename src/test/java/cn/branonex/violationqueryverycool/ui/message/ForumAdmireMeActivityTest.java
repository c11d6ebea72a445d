package cn.branonex.violationqueryverycool.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumAdmireMeActivityTest {

    /**
     * A like of my topic is listed in a row with height, with no blank reply line or voice bars (a like
     * has neither), and tapping the row opens the liked topic.
     */
    @Test
    public void likeRowOpensItsTopic() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumAdmireMeActivity.class);
        try (ActivityController<ForumAdmireMeActivity> c = Robolectric.buildActivity(ForumAdmireMeActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            ListView list = c.get().findViewById(R.id.admire_me_list);
            View row = null;
            for (int i = 0; i < 250 && row == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                for (int j = 0; j < list.getChildCount(); j++) {
                    if (list.getChildAt(j).findViewById(R.id.forum_msg_item) != null) {
                        row = list.getChildAt(j);
                    }
                }
            }
            assertTrue(row != null && row.getHeight() > 0);
            assertEquals("路口被拍了怎么处理", ((TextView) row.findViewById(R.id.forum_mine_content)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.forum_reply_content).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.forum_reply_voice).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.forum_mine_voice).getVisibility());

            row.performClick();
            Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("9001", topic.getStringExtra("tid"));
        }
    }
}
