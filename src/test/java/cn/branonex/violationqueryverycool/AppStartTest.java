package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.branonex.violationqueryverycool.ui.SplashAdActivity;

import com.dratetia.support.courier.CLGarageCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The Application starts the courier with the app's modules, so one module reaches another's. */
    @Test
    public void applicationStartsTheCourierModules() {
        assertNotNull(CourierManager.getInstance().getModule(CLGarageCourierClient.class));
    }

    /** The launcher is the splash: it asks the ad server for its slot and, given no ad, ends at once. */
    @Test
    public void splashAsksForItsAdAndEndsWhenThereIsNone() throws Exception {
        ActivityController<? extends Activity> splash = AppStart.launch();
        assertEquals(SplashAdActivity.class, splash.get().getClass());
        assertFalse(splash.get().isFinishing());
        AppStart.run(3000); // well before the splash's own 5 s timeout
        assertTrue(splash.get().isFinishing());
    }
}
