package cn.branonex.violationqueryverycool.ui.tab_main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchMoreResultActivityTest {

    /** More results of one kind are titled and listed; a forum found opens its area. */
    @Test
    public void moreForumsAreListedAndOneOpens() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchMoreResultActivity.Companion.start(caller, "车友会", "保养", "5");
        try (ActivityController<SearchMoreResultActivity> controller =
                     Robolectric.buildActivity(SearchMoreResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SearchMoreResultActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.container);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);

            assertEquals("车友会", activity.getToolbar().getTitle().toString());
            View forum = list.getChildAt(0);
            assertEquals("保养交流", ((TextView) forum.findViewById(R.id.search_forum_name)).getText().toString());
            forum.performClick();
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
