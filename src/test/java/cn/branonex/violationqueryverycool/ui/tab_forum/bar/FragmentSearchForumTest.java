package cn.branonex.violationqueryverycool.ui.tab_forum.bar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.customdialog.SearchDialogNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentSearchForumTest {

    /** A forum search in the search dialog lists every forum found inside its scrolling page. */
    @Test
    public void searchListsEveryForumFound() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchDialogNew.start(caller, FragmentSearchForum.newInstance(null, null, 0), "");
        try (ActivityController<SearchDialogNew> c = Robolectric.buildActivity(SearchDialogNew.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            EditText input = c.get().findViewById(R.id.dialog_search_input);
            input.setText("车友");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView list = c.get().findViewById(R.id.created_forum_listview);
            View root = c.get().findViewById(android.R.id.content);
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            assertEquals(list.getAdapter().getCount(), list.getChildCount());
        }
    }

    /** A forum search that finds nothing ends its loading and shows the (empty) results page. */
    @Test
    public void searchFindingNothingStopsLoading() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchDialogNew.start(caller, FragmentSearchForum.newInstance(null, null, 0), "");
        try (ActivityController<SearchDialogNew> c = Robolectric.buildActivity(SearchDialogNew.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            EditText input = c.get().findViewById(R.id.dialog_search_input);
            input.setText("none");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View loading = c.get().findViewById(R.id.dratetia_loading_view);
            for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.search_scrollView).getVisibility());
        }
    }
}
