package cn.branonex.violationqueryverycool.ui.tab_tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LimitCityManagerTest {

    /** The restriction cities the server lists at start are kept and read back. */
    @Test
    public void citiesFromTheServerAreKept() throws InterruptedException {
        LimitCityManager.getInstance().init();
        List<LimitCityModel> cities = LimitCityManager.getInstance().getCities();
        for (int i = 0; i < 250 && cities.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            cities = LimitCityManager.getInstance().getCities();
        }
        assertEquals(2, cities.size());
        for (LimitCityModel city : cities) {
            if ("TJ".equals(city.getApikey())) {
                assertEquals("3 和 8", city.getTarget());
            }
        }
    }
}
