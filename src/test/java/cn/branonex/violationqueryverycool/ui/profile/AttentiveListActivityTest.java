package cn.branonex.violationqueryverycool.ui.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AttentiveListActivityTest {

    /** A user's follow list keeps its page while the loading placeholder is still shown. */
    @Test
    public void followListFillsThePageWhileLoading() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AttentiveListActivity.start(caller, "501");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<AttentiveListActivity> c = Robolectric.buildActivity(AttentiveListActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(c.get().findViewById(R.id.attentive_listview).getHeight() > 300);
        }
    }
}
