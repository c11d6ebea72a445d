package cn.branonex.baojia.ui.pic;

import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.CarShowNewPhotoActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PicMainListActivityTest {

    /**
     * A series' pictures show in their category tabs under the car type they belong to; the car-type
     * picker lists the series' car types, each with its power and price, and narrows the pictures to
     * one, a tap on a colour picks it, the VR tab shows the series' VR view, and the video tab its videos under a
     * cover whose play icon plays the first, with 询底价 beside the series' name.
     */
    @Test
    public void picturesShowAndThePickersNarrowThem() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PicMainListActivity.launch(caller, "2370");
        try (ActivityController<PicMainListActivity> c = Robolectric.buildActivity(PicMainListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            PicMainListActivity activity = c.get();
            TabLayout tabs = activity.findViewById(R.id.clwelfare_main_tabsview);
            waitForAdvancingClock(() -> activity.findViewById(R.id.bj_car_pic_item) != null && activity.findViewById(R.id.bj_car_pic_item).getHeight() > 0);
            assertEquals(4, tabs.getTabCount());
            assertTrue(tabs.getHeight() > 0);

            ClToolbar toolbar = activity.findViewById(R.id.bj_abs_toolbar);
            CheckedTextView carType = find(toolbar, CheckedTextView.class);
            carType.performClick();
            PopupWindow types = shadowOf(activity.getApplication()).getLatestPopupWindow();
            RecyclerView typeList = types.getContentView().findViewById(R.id.bj_car_color_list_recyclerView);
            waitForAdvancingClock(() -> typeList.getAdapter().getItemCount() > 1);
            assertTrue(types.isShowing() && typeList.getHeight() > 0);
            layOut(typeList);
            assertTrue(row(typeList, 1).getHeight() > 0 && row(typeList, 2).getHeight() > 0);
            assertEquals("1.2T/85kW 涡轮增压", ((TextView) row(typeList, 0).findViewById(R.id.bj_car_group_title)).getText().toString());
            assertEquals("116马力 10档CVT无级变速", ((TextView) row(typeList, 1).findViewById(R.id.bj_cartype_detail)).getText().toString());
            assertEquals("11.28", ((TextView) row(typeList, 1).findViewById(R.id.bj_cartype_reference_price)).getText().toString());
            row(typeList, 1).performClick();
            assertNotEquals("全部车型", carType.getText().toString());
            assertEquals("101", activity.getCarId());

            toolbar.getMenu().performIdentifierAction(1, 0);
            PopupWindow colours = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertNotEquals(types, colours);
            RecyclerView colourList = colours.getContentView().findViewById(R.id.bj_car_color_list_recyclerView);
            waitForAdvancingClock(() -> colourList.getAdapter().getItemCount() > 0);
            assertEquals(3, colourList.getAdapter().getItemCount());
            layOut(colourList);
            assertTrue(colours.isShowing() && row(colourList, 0).getHeight() > 0 && row(colourList, 2).getHeight() > 0);
            tap(colours.getContentView(), row(colourList, 1).findViewById(R.id.bj_car_color_name));
            assertEquals("22", activity.getColorId());
            assertFalse(colours.isShowing());

            tabs.getTabAt(2).select();
            waitForAdvancingClock(() -> activity.findViewById(R.id.car_img_web) != null
                    && "https://vr.example/series/2370".equals(shadowOf((WebView) activity.findViewById(R.id.car_img_web)).getLastLoadedUrl())
                    && activity.findViewById(R.id.car_img_web).getHeight() > 0);
            assertTrue(activity.findViewById(R.id.car_img_web).isShown());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) activity.findViewById(R.id.car_img_web)).getSettings().getMixedContentMode());

            // the video tab: its videos under the cover, whose play icon plays the first; 询底价 opens the ask form
            View root = activity.getWindow().getDecorView();
            tap(root, tabs.getTabAt(3).view);
            ViewPager pager = activity.findViewById(R.id.main_recyclerview);
            waitForAdvancingClock(() -> {
                pager.computeScroll();
                return shownText(root, "轩逸 静态体验") != null && shownText(root, "轩逸 视频") != null;
            });
            View videoPage = (View) shownText(root, "轩逸 视频").getParent().getParent();
            ImageView play = videoPage.findViewById(R.id.main_info_video_icon);
            assertTrue(play.isShown() && play.getDrawable() != null && play.getWidth() > 0);
            tap(root, play);
            assertEquals(View.VISIBLE, videoPage.findViewById(R.id.main_video_player).getVisibility());
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the page started before
            }
            tap(root, videoPage.findViewById(R.id.ask_price));
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), ask.getComponent().getClassName());
            assertEquals("autopaiwz://clchexingku/enquiry/price/201", ask.getStringExtra("news_url"));
        }
    }

    /** A series without videos shows its video tab with its name and nothing to play. */
    @Test
    public void aSeriesWithoutVideosShowsAnEmptyVideoTab() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PicMainListActivity.launch(caller, "2372");
        try (ActivityController<PicMainListActivity> c = Robolectric.buildActivity(PicMainListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            PicMainListActivity activity = c.get();
            TabLayout tabs = activity.findViewById(R.id.clwelfare_main_tabsview);
            waitForAdvancingClock(() -> tabs.getTabCount() == 4 && tabs.getHeight() > 0);
            View root = activity.getWindow().getDecorView();
            tap(root, tabs.getTabAt(3).view);
            ViewPager pager = activity.findViewById(R.id.main_recyclerview);
            waitForAdvancingClock(() -> {
                pager.computeScroll();
                return shownText(root, "卡罗拉 视频") != null;
            });
            View videoPage = (View) shownText(root, "卡罗拉 视频").getParent().getParent();
            assertEquals(0, ((RecyclerView) videoPage.findViewById(R.id.list_video)).getAdapter().getItemCount());
            assertFalse(videoPage.findViewById(R.id.main_info_video_icon).hasOnClickListeners());
        }
    }

    /** A picture of a series without services opens the photo viewer, with no services under it. */
    @Test
    public void aPictureOfASeriesWithoutServicesOpensTheViewer() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PicMainListActivity.launch(caller, "2372");
        try (ActivityController<PicMainListActivity> c = Robolectric.buildActivity(PicMainListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            PicMainListActivity activity = c.get();
            // the first tab's picture, not one of the next tab's, whose answer may come first
            waitForAdvancingClock(() -> activity.findViewById(R.id.bj_car_pic_item_layout) != null
                    && activity.findViewById(R.id.bj_car_pic_item_layout).getGlobalVisibleRect(new Rect()));
            tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.bj_car_pic_item_layout));
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(CarShowNewPhotoActivity.class.getName(), viewer.getComponent().getClassName());
            assertTrue(viewer.getParcelableArrayListExtra("extra_botton_service").isEmpty());
        }
    }

    /** A finger's tap at the middle of view, given to root (a window's or a popup's root) as the window gives it. */
    public static void tap(View root, View view) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + view.getWidth() / 2f;
        float y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The popup's window is not traversed here: its list is laid out at the size the popup gave it. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
