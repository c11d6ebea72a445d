package com.dratetia.libraries.clcommunity.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumPkHistoryActivityTest {

    /** The past PKs page lists the server's PK topics under its title. */
    @Test
    public void pastPksAreListed() throws Exception {
        try (ActivityController<ForumPkHistoryActivity> c = Robolectric.buildActivity(ForumPkHistoryActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("自动挡还是手动挡", ((TextView) list.getChildAt(0).findViewById(R.id.clcom_pk_title)).getText().toString());
            assertEquals("往期精彩话题PK", ((ClToolbar) c.get().findViewById(R.id.navigationBar)).getTitle().toString());
        }
    }
}
