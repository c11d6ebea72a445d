package cn.branonex.baojia.ui.fragment;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitForAdvancingClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.SelectCarTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentCarPraiseMainTest {

    /**
     * A series' praise page with no owners' reviews offers to post one, with no link to their list; the media owners'
     * reviews below name the city and price of the purchase (购车地点, 裸车价), and open their whole list.
     */
    @Test
    public void mediaReviewsShowAndOpenTheirList() throws InterruptedException {
        try (ActivityController<BaojiaContainerActivity> c = open(a -> BaojiaContainerActivity.startCarPraiseMain(a, "2370"))) {
            View media = c.get().findViewById(R.id.bj_car_praise_main_three_party_layout);
            View more = c.get().findViewById(R.id.bj_car_praise_main_three_party_more_layout);
            waitForAdvancingClock(() -> more.getHeight() > 0);
            assertTrue(media.isShown() && media.getTop() >= c.get().findViewById(R.id.bj_car_praise_main_owner_more_layout).getBottom());
            assertFalse(c.get().findViewById(R.id.bj_car_praise_main_owner_more_layout).isShown());
            View root = c.get().getWindow().getDecorView();
            assertEquals(shownText(root, "购车地点").getParent(), shownText(root, "上海").getParent());
            assertEquals(shownText(root, "裸车价").getParent(), shownText(root, "11.5万").getParent());

            tap(root, more);
            Intent list = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(16384, list.getIntExtra("extra_enter_type", 0));
            assertEquals("2370", list.getStringExtra("extra_string_series_id"));
        }
    }

    /** Posting a praise opens its form, which shows once the praise categories are loaded; its car row asks for the car and picks it among the series' types. */
    @Test
    public void postOpensTheForm() throws InterruptedException {
        Intent send;
        try (ActivityController<BaojiaContainerActivity> c = open(a -> BaojiaContainerActivity.startCarPraiseMain(a, "2370"))) {
            View post = c.get().findViewById(R.id.bj_car_praise_main_owner_post_button);
            waitForAdvancingClock(() -> post.getHeight() > 0);
            post.performClick();
            send = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<BaojiaContainerActivity> c = Robolectric.buildActivity(BaojiaContainerActivity.class, send).setup()) {
            View form = c.get().findViewById(R.id.bj_car_praise_send_main);
            waitForAdvancingClock(() -> form.getHeight() > 0);
            assertTrue(form.isShown() && c.get().findViewById(R.id.bj_car_praise_send_content).getHeight() > 0);
            TextView car = c.get().findViewById(R.id.bj_car_praise_send_carname);
            assertTrue(car.getHeight() > 0 && car.getLayout() != null && "请选择具体车型".contentEquals(car.getHint()));
            car.performClick();
            assertEquals(SelectCarTypeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static ActivityController<BaojiaContainerActivity> open(java.util.function.Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return Robolectric.buildActivity(BaojiaContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }
}
