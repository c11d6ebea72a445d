package cn.branonex.violationqueryverycool.ui.message.fragment;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.message.MessageActivity;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentServiceMsgTest {

    /** The message centre's first row opens the service notices, each with its title and text; a notice opens its link. */
    @Test
    public void noticesAreListedAndOneOpens() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent open;
        try (ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class).setup()) {
            RecyclerView channels = messages.get().findViewById(R.id.msg_listView);
            channels.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            channels.layout(0, 0, 480, 3000);
            channels.getChildAt(0).performClick();
            open = shadowOf(messages.get()).getNextStartedActivity();
        }
        assertEquals("-15", open.getStringExtra("extra_type_id"));
        try (ActivityController<SubMessageActivity> c = Robolectric.buildActivity(SubMessageActivity.class, open).setup()) {
            View[] row = new View[1];
            waitFor(() -> {
                View root = c.get().getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                View title = c.get().findViewById(R.id.title_view);
                row[0] = title == null ? null : (View) title.getParent();
                while (row[0] != null && !(row[0].getParent() instanceof RecyclerView)) {
                    row[0] = (View) row[0].getParent();
                }
                return row[0] != null;
            });
            RecyclerView list = (RecyclerView) row[0].getParent();
            assertTrue(row[0].getHeight() > 0 && row[0].isShown());
            assertEquals("年检到期提醒", ((TextView) row[0].findViewById(R.id.title_view)).getText().toString());
            assertEquals("您的爱车苏A12345年检将于30天后到期，请及时办理", ((TextView) row[0].findViewById(R.id.content_view)).getText().toString());
            assertTrue(list.getAdapter().getItemCount() >= 2);

            row[0].performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://service.example/inspection", page.getStringExtra("news_url"));
        }
    }
}
