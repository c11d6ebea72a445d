package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.branonex.violationqueryverycool.ui.setting.model.SettingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingStateTest {

    /** A new feature version marks the first run once; the same version again, or a non-first save, does not. */
    @Test
    public void newFeatureVersionMarksFirstRunOnce() {
        SettingState.FeaturePrefs prefs = SettingState.prefs;
        assertFalse(prefs.isFirstRun());

        prefs.saveVersion(4, false);
        assertFalse(prefs.isFirstRun());

        prefs.saveVersion(4, true);
        assertTrue(prefs.isFirstRun());

        prefs.setFirstRun(false);
        prefs.saveVersion(4, true);
        assertFalse(prefs.isFirstRun());
    }
}
