package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appNameComesFromTheLinkedResources() {
        assertEquals("违章查询", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
