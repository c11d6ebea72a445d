package cn.branonex.violationqueryverycool.ui.sellCar;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcity.CityListActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.FragmentSellUsedCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentSellCarTest {

    /**
     * The sell-car tab sends the phone given (提交成功); a city picked from the tab's toolbar, a province's city
     * out of the server's valuation cities, sends the phone again for that city.
     */
    @Test
    public void phoneAndPickedCityAreSent() throws InterruptedException {
        try (ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentSellUsedCar tab = new FragmentSellUsedCar();
            tab.setArguments(new Bundle());
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            View root = tab.getView();
            ((EditText) root.findViewById(R.id.sell_car_phone)).setText("13800000000");
            root.findViewById(R.id.sell_car_submit).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

            TextView toolbarCity = toolbarCity((ViewGroup) root, root.findViewById(R.id.sell_car_city));
            toolbarCity.performClick();
            try (ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class,
                    shadowOf(host.get()).getNextStartedActivity()).setup()) {
                ListView provinces = c.get().findViewById(R.id.city_listview);
                waitFor(() -> provinces.getAdapter().getCount() == 2);
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(provinces.getChildAt(1).getHeight() > 0);
                provinces.performItemClick(provinces.getChildAt(1), 1, 1);
                ListView cities = c.get().findViewById(R.id.city_sub_list);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(2, cities.getAdapter().getCount());
                cities.performItemClick(null, 1, 1);
                assertTrue(c.get().isFinishing());
            }
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("苏州", ((TextView) root.findViewById(R.id.sell_car_city)).getText().toString());
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The sell-car page's tools share their row, each with its width, and a tapped tool opens its page. */
    @Test
    public void operateToolsShareTheRow() throws InterruptedException {
        try (ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup()) {
            FragmentSellUsedCar tab = new FragmentSellUsedCar();
            tab.setArguments(new Bundle());
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup tools = tab.getView().findViewById(R.id.sell_car_operate);
            waitFor(() -> tools.getChildCount() == 2);
            shadowOf(Looper.getMainLooper()).idle();
            View limit = tools.getChildAt(1);
            assertEquals("限行", ((TextView) limit.findViewById(R.id.tools_show_item_name)).getText().toString());
            assertTrue(limit.getWidth() > 0 && limit.getWidth() == tools.getChildAt(0).getWidth());
            limit.performClick();
            Intent next = shadowOf(host.get()).getNextStartedActivity();
            assertEquals("autopaiwz://toolkit/xianxing", next.getStringExtra("news_url"));
        }
    }

    /** The toolbar's city text: the clickable text view outside the page that shows the same city. */
    private static TextView toolbarCity(ViewGroup group, View pageCity) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child != pageCity && child.hasOnClickListeners() && child.getId() == View.NO_ID) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = toolbarCity((ViewGroup) child, pageCity);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
