package cn.branonex.baojia.ui.fragment;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.widget.tip.PraiseCategoryChooseView;
import com.dratetia.libraries.login.PassiveEmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarPraiseListsTest {

    /**
     * A series' owner reviews list under their rating categories, its media reviews list, each with
     * the city and price of its purchase, and open one's detail, and the review form offers the
     * rating categories.
     */
    @Test
    public void reviewsListAndOpenTheirDetail() throws InterruptedException {
        try (ActivityController<BaojiaContainerActivity> c = open(a -> BaojiaContainerActivity.startCarPraiseOwnerList(a, "2370", "0"))) {
            waitForAdvancingClock(() -> shown(c.get(), R.id.bj_row_car_praise_owner_nick));
            assertEquals("通勤小王", text(c.get(), R.id.bj_row_car_praise_owner_nick));
            assertTrue(aRow(c.get(), R.id.bj_row_car_praise_owner_nick));
            RecyclerView categories = c.get().findViewById(R.id.bj_row_car_praise_owner_list_header_category_layout);
            waitForAdvancingClock(() -> categories.getChildCount() > 0 && categories.getChildAt(0).getHeight() > 0);
            assertEquals(4, categories.getAdapter().getItemCount());
        }

        Intent detail;
        try (ActivityController<BaojiaContainerActivity> c = open(a -> BaojiaContainerActivity.startCarPraiseThreePartyList(a, "2370"))) {
            waitForAdvancingClock(() -> shown(c.get(), R.id.bj_row_car_praise_three_party_nick));
            View row = c.get().findViewById(R.id.bj_row_car_praise_three_party_nick);
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            assertTrue(aRow(c.get(), R.id.bj_row_car_praise_three_party_nick));
            View root = c.get().getWindow().getDecorView();
            assertEquals(shownText(root, "购车地点").getParent(), shownText(root, "上海").getParent());
            assertEquals(shownText(root, "裸车价").getParent(), shownText(root, "11.5万").getParent());
            tap(root, row);
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals("51", detail.getStringExtra("extra_string_car_praise_id"));
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class, detail).setup()) {
            waitForAdvancingClock(() -> shown(c.get(), R.id.bj_car_praise_detail_owner_car_price) && !text(c.get(), R.id.bj_car_praise_detail_owner_car_price).isEmpty());
            assertEquals("裸车价：11.5万", text(c.get(), R.id.bj_car_praise_detail_owner_car_price));
            waitForAdvancingClock(() -> shown(c.get(), R.id.bj_row_car_praise_detail_aspecte));
            assertTrue(aRow(c.get(), R.id.bj_row_car_praise_detail_aspecte));
        }

        try (ActivityController<BaojiaContainerActivity> c = open(a -> BaojiaContainerActivity.startCarPraiseSend(a, "2370", 1002))) {
            RecyclerView categories = c.get().findViewById(R.id.bj_car_praise_send_category_layout);
            waitForAdvancingClock(() -> categories.getChildCount() > 0 && categories.getChildAt(0).getHeight() > 0);
            assertTrue(categories.isShown());
            assertEquals(4, categories.getAdapter().getItemCount());
        }
    }

    /** Publishing a review before signing in asks to sign in first. */
    @Test
    public void publishingAReviewAsksToSignInFirst() throws InterruptedException {
        try (ActivityController<BaojiaContainerActivity> c = open(a -> BaojiaContainerActivity.startCarPraiseSend(a, "2370", 1002))) {
            FrameLayout root = (FrameLayout) c.get().getWindow().getDecorView();
            // the first category's choice opens over the form once it is laid out; a tap outside closes it
            waitForAdvancingClock(() -> root.getChildAt(root.getChildCount() - 1) instanceof PraiseCategoryChooseView);
            tap(root, shownText(root, "发表"));
            tap(root, shownText(root, "发表"));
            Intent login = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(PassiveEmptyActivity.class.getName(), login == null ? null : login.getComponent().getClassName());
        }
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() && view.getHeight() > 0;
    }

    /** Whether the list row that holds the view is as high as what it shows, not the list's whole height. */
    private static boolean aRow(Activity activity, int id) {
        View row = activity.findViewById(id);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.getHeight() > 0 && row.getHeight() < ((View) row.getParent()).getHeight();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<BaojiaContainerActivity> open(Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }
}
