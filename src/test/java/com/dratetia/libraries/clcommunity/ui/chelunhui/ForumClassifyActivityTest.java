package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumClassifyActivityTest {

    /** The forum categories page shows the server's banner row above its categories. */
    @Test
    public void bannerAndCategoriesAreListed() throws Exception {
        try (ActivityController<ForumClassifyActivity> c = Robolectric.buildActivity(ForumClassifyActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 50 && list.getChildCount() < 5; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(list.getChildAt(1).findViewById(R.id.chelunhui_banner));
            assertEquals("地方论坛", ((TextView) list.getChildAt(2).findViewById(R.id.row_chelunbar_barclass_name)).getText().toString());
        }
    }

    /** After a rotation the page keeps the category list it restores, with no second one over it. */
    @Test
    public void recreationKeepsOneCategoryList() {
        try (ActivityController<ForumClassifyActivity> c = Robolectric.buildActivity(ForumClassifyActivity.class).setup()) {
            c.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            int inContainer = 0;
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.fragment_container) {
                    inContainer++;
                }
            }
            assertEquals(1, inContainer);
        }
    }
}
