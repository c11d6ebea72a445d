package cn.branonex.violationqueryverycool.ui.tab_main.service;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** The home tab, made as the main screen's tab host makes it (the main screen itself stops under Robolectric, see the README). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentHomeServiceTest {

    /** The car card shows its car's inspection days and valuation; the service blocks follow under it, and an entrance opens its page. */
    @Test
    public void carCountsAndServiceBlocksShow() throws InterruptedException {
        DBAccessor.getInstance().clearCars();
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A12345");
        car.setCarType("02");
        DBAccessor.getInstance().insertCar(car);
        FragmentHomeService tab = new FragmentHomeService();
        tab.setArguments(new Bundle());
        try (ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            RecyclerView blocks = c.get().findViewById(R.id.home_service_entrances);
            waitFor(() -> {
                layout(c.get());
                TextView days = c.get().findViewById(R.id.inspection_days);
                return days != null && "128".contentEquals(days.getText()) && blocks.getChildCount() == 2
                        && blocks.getChildAt(0).findViewById(R.id.entrance1) != null;
            });
            assertEquals("128", ((TextView) c.get().findViewById(R.id.inspection_days)).getText().toString());
            assertEquals("8.6万", ((TextView) c.get().findViewById(R.id.valuation_count)).getText().toString());
            View first = blocks.getChildAt(0);
            View second = blocks.getChildAt(1);
            assertTrue(first.getHeight() > 0 && second.getTop() >= first.getBottom() && second.getHeight() > 0);
            assertEquals("用车工具", ((TextView) second.findViewById(R.id.title)).getText().toString());
            assertEquals(View.VISIBLE, second.findViewById(R.id.carouselPic).getVisibility());

            first.findViewById(R.id.entrance1).performClick();
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://service.example/pay", page.getStringExtra("news_url"));
        }
    }

    private static void layout(FragmentActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }
}
