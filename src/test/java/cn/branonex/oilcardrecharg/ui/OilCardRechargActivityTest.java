package cn.branonex.oilcardrecharg.ui;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.ui.CitySelectActivity;
import cn.branonex.oilcardrecharg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OilCardRechargActivityTest {

    /** Opened by its link with no located city, the oil-price row's city control shows 选择城市 at a phone's size, and a tap opens the city picker. */
    @Test
    public void cityControlShowsAndOpensTheCityPicker() throws InterruptedException {
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(OilCardUriHandler.handleUri(caller.get(), Uri.parse("autopaiwz://toolkit/oilcard")));
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<OilCardRechargActivity> controller = Robolectric.buildActivity(OilCardRechargActivity.class, intent).setup()) {
            OilCardRechargActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.oc_recharge_list);
            waitFor(() -> list.findViewById(R.id.tv_oil_price_city) != null && list.findViewById(R.id.tv_oil_price_city).getWidth() > 0);
            TextView city = list.findViewById(R.id.tv_oil_price_city);
            assertEquals("", city.getText().toString());
            assertEquals("选择城市", city.getHint().toString());
            assertTrue(city.isShown() && city.getHeight() > 0);

            city.performClick();
            assertEquals(CitySelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
