package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.violationqueryverycool.ui.MainActivity;
import cn.branonex.violationqueryverycool.ui.SplashAdActivity;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CLGarageCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The Application starts the courier with the app's modules, so one module reaches another's. */
    @Test
    public void applicationStartsTheCourierModules() {
        assertNotNull(CourierManager.getInstance().getModule(CLGarageCourierClient.class));
        assertNotNull(CourierManager.getInstance().getModule(AppCourierClient.class));
    }

    /**
     * The launcher is the splash: it asks the ad server for its slot and, given no ad, hands on to
     * MainActivity at once, with the push's page to open.
     */
    @Test
    public void splashAsksForItsAdAndHandsOnToMainWhenThereIsNone() throws Exception {
        ActivityController<? extends Activity> splash = AppStart.launch();
        splash.get().getIntent().putExtra("_from_", 1).putExtra("_from_url_", "https://m.example/page");
        assertEquals(SplashAdActivity.class, splash.get().getClass());
        assertFalse(splash.get().isFinishing());
        AppStart.run(3000); // well before the splash's own 5 s timeout
        assertTrue(splash.get().isFinishing());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("_from_", 0));
        assertEquals("https://m.example/page", main.getStringExtra("_from_url_"));
    }
}
