package com.dratetia.libraries.clcommunity.ui.chelunhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.StickyListSideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForumListByCategoryActivityTest {

    /** A host category's page lists its forums; one holding several forums lists them in the side drawer. */
    @Test
    public void categoryOfSeveralForumsOpensTheDrawer() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListByCategoryActivity.class)
                .putExtra("extra_ishost", true).putExtra("extra_category", "Brands");
        try (ActivityController<ForumListByCategoryActivity> controller = Robolectric.buildActivity(ForumListByCategoryActivity.class, intent).setup()) {
            ForumListByCategoryActivity activity = controller.get();
            ListView list = activity.findViewById(R.id.bar_list);
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Sections by pinyin: "a" header, Audi owners, "b" header, BMW owners.
            list.getAdapter().getView(1, null, list).findViewById(R.id.row).performClick();
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // The drawer slides in as it is drawn; here its slide is run to its end at once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.right_drawer_layout)));
            FragmentSubForum subForums = (FragmentSubForum) activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer_layout);
            for (int i = 0; i < 250 && subForums.getAdapter().getItemCount() < 3; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The category's two forums and the load-more row.
            assertEquals(3, subForums.getAdapter().getItemCount());
        }
    }

    /**
     * A plain category's page hands on to its forum list, whose rows show each forum's 50 dp logo beside its
     * name and counts; a tap on a row opens the forum.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void plainCategoryListsItsForumsAsRowsThatOpenThem() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListByCategoryActivity.class)
                .putExtra("extra_category", "Brands").putExtra("extra_category_id", "21");
        try (ActivityController<ForumListByCategoryActivity> caller = Robolectric.buildActivity(ForumListByCategoryActivity.class, intent).setup()) {
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ForumListByCategoryActivity2> c = Robolectric.buildActivity(ForumListByCategoryActivity2.class, intent).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mutiRecyclerView);
            for (int i = 0; i < 250 && (list.getChildCount() < 2 || list.getChildAt(0).getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View row = list.getChildAt(0).findViewById(R.id.row);
            View logo = row.findViewById(R.id.bar_image);
            assertEquals(100, logo.getWidth());
            assertTrue(row.findViewById(R.id.bar_title).getLeft() > logo.getRight());
            assertTrue(row.findViewById(R.id.bar_member_count).getTop() < logo.getBottom());
            list.getChildAt(0).performClick();
            assertEquals(ForumMainAreaActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A touch on a letter of the side bar jumps to that letter's section: B to the "b" header, not to "a". */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sideBarLetterJumpsToItsSection() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListByCategoryActivity.class)
                .putExtra("extra_ishost", true).putExtra("extra_category", "Brands");
        try (ActivityController<ForumListByCategoryActivity> controller = Robolectric.buildActivity(ForumListByCategoryActivity.class, intent).setup()) {
            ForumListByCategoryActivity activity = controller.get();
            ListView list = activity.findViewById(R.id.bar_list);
            for (int i = 0; i < 250 && list.getAdapter().getCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            StickyListSideBar bar = activity.findViewById(R.id.sidebar);
            // Drawn as the user sees it: '$', 'A', 'B', ... one slot each down the bar's height.
            bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
            float slot = bar.getHeight() / 28f;
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, slot * 2.5f, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // Rows: "a" header, Audi owners, "b" header, BMW owners.
            assertEquals(2, list.getSelectedItemPosition());
        }
    }
}
