package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import cn.branonex.baojia.ui.subsidy.SubsidyActivity;

import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    /** The app's courier hands a car-price link to the car-price module, which opens its page. */
    @Test
    public void aCarPriceLinkOpensItsPageThroughTheCourier() {
        try (ActivityController<Activity> pageController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity page = pageController.get();
            assertTrue(CourierManager.getInstance().handleScheme(page, Uri.parse("chelun://baojia/subsidy/query"), null));
            assertEquals(SubsidyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
