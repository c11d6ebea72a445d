package cn.branonex.violationqueryverycool.ui.tab_main;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.ForumRecommendAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.search.SearchAllActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.service.FragmentHomeService;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home tabs, each made as the main screen's tab host makes it: its fragment, with its tab's arguments, in the tab container. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** The "main" tab's community page lists the recommended topics in its pull-to-refresh frame; a tapped topic opens. */
    @Test
    public void mainTabCommunityListsRecommendedTopics() throws InterruptedException {
        try (ActivityController<FragmentActivity> controller = host(new FragmentMain())) {
            ViewPager pager = controller.get().findViewById(R.id.pager);
            pager.setCurrentItem(2, false);
            waitFor(() -> pager.findViewById(R.id.mutiRecyclerView) != null);
            RecyclerView list = pager.findViewById(R.id.mutiRecyclerView);
            ForumRecommendAdapter adapter = (ForumRecommendAdapter) list.getAdapter();
            List<String> titles = new ArrayList<>();
            int[] first = {-1};
            waitFor(() -> {
                titles.clear();
                for (int p = 0; p < adapter.getItemCount(); p++) {
                    if (adapter.getItem(p) instanceof MainTopicModel) {
                        first[0] = titles.isEmpty() ? p : first[0];
                        titles.add(((MainTopicModel) adapter.getItem(p)).title);
                    }
                }
                return !titles.isEmpty();
            });
            layout(controller.get());

            assertEquals("新手如何倒车入库", titles.get(0));
            assertEquals(2, titles.size());
            assertTrue(list.getParent() instanceof DratetiaPtrRefresh);
            View title = list.findViewHolderForAdapterPosition(first[0]).itemView.findViewById(R.id.title);
            tapCentre(controller.get(), title);
            assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    /** The "main" tab's discover page has a search bar whose tap, as a finger's, opens the search page. */
    @Test
    public void mainTabDiscoverSearchBarOpensSearch() throws InterruptedException {
        try (ActivityController<FragmentActivity> controller = host(new FragmentMain())) {
            ViewPager pager = controller.get().findViewById(R.id.pager);
            pager.setCurrentItem(1, false);
            waitFor(() -> pager.findViewById(R.id.searchView) != null);
            layout(controller.get());

            tapCentre(controller.get(), pager.findViewById(R.id.searchView));
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(SearchAllActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /** With no car, the home tab's car card offers to add one: its button's tap reaches the card, which opens the add-car page. */
    @Test
    public void homeTabCardAddsACar() throws InterruptedException {
        DBAccessor.getInstance().clearCars();
        try (ActivityController<FragmentActivity> controller = host(new FragmentHomeService())) {
            waitFor(() -> controller.get().findViewById(R.id.action_view) != null);
            layout(controller.get());
            View action = controller.get().findViewById(R.id.action_view);

            tapCentre(controller.get(), action);
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(AddNewCarActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    private static ActivityController<FragmentActivity> host(Fragment tab) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        tab.setArguments(new Bundle());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return controller;
    }

    /** Taps the view's centre as a finger does, through the window's touch dispatch. */
    private static void tapCentre(FragmentActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(FragmentActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
