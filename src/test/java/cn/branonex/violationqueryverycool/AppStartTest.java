package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertNotNull;

import com.dratetia.support.courier.CLGarageCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The Application starts the courier with the app's modules, so one module reaches another's. */
    @Test
    public void applicationStartsTheCourierModules() {
        assertNotNull(CourierManager.getInstance().getModule(CLGarageCourierClient.class));
    }
}
