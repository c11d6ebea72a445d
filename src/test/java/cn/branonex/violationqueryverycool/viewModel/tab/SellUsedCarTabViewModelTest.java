package cn.branonex.violationqueryverycool.viewModel.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.ChannelTabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SellUsedCarTabViewModelTest {

    /** The sell/used-car tabs of a picked city come from the backend's channel config. */
    @Test
    public void cityTabsComeFromTheBackend() throws InterruptedException {
        SellUsedCarTabViewModel model = new SellUsedCarTabViewModel(RuntimeEnvironment.getApplication());
        LiveData<ChannelTabModel> tabs = model.getTabData();
        tabs.observeForever(tab -> { });
        model.selectCity(null);
        for (int i = 0; i < 250 && tabs.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1", tabs.getValue().getShowType());
        assertEquals(2, tabs.getValue().getText().size());
    }
}
