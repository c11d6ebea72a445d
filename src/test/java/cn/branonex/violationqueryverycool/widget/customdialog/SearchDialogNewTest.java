package cn.branonex.violationqueryverycool.widget.customdialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.bar.FragmentSearchForum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchDialogNewTest {

    /** Going back from the search's only page leaves its history empty, the page where it was, with no stop. */
    @Test
    public void goingBackFromTheOnlyPageEmptiesTheHistory() {
        FragmentHistory.getInstance().clear(); // as an earlier search, once closed, leaves it
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment page = FragmentSearchForum.newInstance(null, null, 0);
        SearchDialogNew.start(caller, page, "");
        try (ActivityController<SearchDialogNew> c = Robolectric.buildActivity(SearchDialogNew.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            c.get().popFragment();
            assertNull(FragmentHistory.getInstance().peek());
            assertSame(page, c.get().getSupportFragmentManager().findFragmentById(R.id.dialog_search_content));
        }
    }
}
