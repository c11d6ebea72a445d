package cn.branonex.violationqueryverycool.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttentiveListActivityTest {

    /** A user's follow list fills its page with the followed users' rows, and tapping one opens that user's page. */
    @Test
    public void followedUserRowOpensTheirPage() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AttentiveListActivity.start(caller, "501");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<AttentiveListActivity> c = Robolectric.buildActivity(AttentiveListActivity.class, intent).setup()) {
            ListView list = c.get().findViewById(R.id.attentive_listview);
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            assertTrue(list.getHeight() > 800);
            View row = list.getChildAt(0);
            assertEquals("老司机", ((TextView) row.findViewById(R.id.uname)).getText().toString());
            assertTrue(row.findViewById(R.id.uimg).getHeight() > 0);

            row.performClick();
            Intent opened = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(PersonCenterActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("2001", opened.getStringExtra("extra_uid"));
        }
    }
}
