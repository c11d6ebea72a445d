package cn.branonex.violationqueryverycool.ui.tab_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.ContainerHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentForumAttentionTest {

    /** The followed-topics page, opened by its link, is titled in its host's toolbar and lays its list out in the pull frame. */
    @Test
    public void attentionListFillsItsPullFrame() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerHolderActivity.start(caller, FragmentForumAttention.class, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<ContainerHolderActivity> c = Robolectric.buildActivity(ContainerHolderActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertTrue(root.findViewById(R.id.mutiRecyclerView).getHeight() > 400);
            assertEquals("关注", c.get().getToolbar().getTitle().toString());
        }
    }
}
