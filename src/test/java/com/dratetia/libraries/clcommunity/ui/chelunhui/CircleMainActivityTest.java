package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CircleMainActivityTest {

    /** The circles page shows the server's tabs; its car-series tab lists the series beside the drawer. */
    @Test
    public void carSeriesTabListsTheSeries() throws Exception {
        try (ActivityController<CircleMainActivity> c = Robolectric.buildActivity(CircleMainActivity.class).setup()) {
            TabLayout tabs = c.get().findViewById(R.id.tabs);
            for (int i = 0; i < 50 && tabs.getTabCount() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("车系", tabs.getTabAt(1).getText().toString());
            ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            View page = c.get().getSupportFragmentManager().getFragments().get(1).getView();
            RecyclerView list = page.findViewById(R.id.recycler_view);
            for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(2, list.getChildCount());
        }
    }
}
