package cn.branonex.violationqueryverycool;

import static org.junit.Assert.assertEquals;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /** A service of the app, built by ApiClient and pointed at the stand-in by the start's setting. */
    @Test
    public void serviceCallReachesTheStandInAndParsesItsAnswer() throws Exception {
        ApiResponse<ArrayList<LoginDeviceModel>> answer =
                ApiClient.createService(AccountApi.class).getLoginDevices().execute().body();

        assertEquals(1, answer.getCode());
        assertEquals(3, answer.getData().size());
        assertEquals("Pixel 7", answer.getData().get(0).device_name);
    }
}
