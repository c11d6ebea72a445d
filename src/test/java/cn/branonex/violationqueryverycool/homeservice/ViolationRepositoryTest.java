package cn.branonex.violationqueryverycool.homeservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.main.IPLocationModel;

import com.dratetia.architecture.repo.RepoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViolationRepositoryTest {

    /** Without a location fix the city comes from the IP lookup: its name, city code and address code. */
    @Test
    public void ipLookupGivesTheCity() throws InterruptedException {
        LiveData<RepoResult<IPLocationModel>> result =
                new ViolationRepository(RuntimeEnvironment.getApplication()).loadIpLocation();
        for (int i = 0; i < 250 && result.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        IPLocationModel.CityInfo city = ((IPLocationModel) result.getValue().getValue()).getCityInfo();
        assertEquals("广州市", city.getCityName());
        assertEquals("020", city.getCityCode());
        assertEquals("440100", city.getAddressCode());
    }
}
