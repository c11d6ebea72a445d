package cn.branonex.violationqueryverycool.network.interceptor;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.support.http.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RecentViewInterceptorTest {

    /** Opening a news item through the app's client keeps its id among the recently seen. */
    @Test
    public void openedNewsIsRecentlySeen() throws IOException {
        ApiClient.createService(InfoApi.class).getInfoDetail("7731", "").execute();

        String seen = RuntimeEnvironment.getApplication().getSharedPreferences("recentSee", Context.MODE_PRIVATE)
                .getString("info_tid", "");
        assertTrue(seen, seen.contains("7731"));
    }

    /** Opening a topic keeps its id among the recently seen too. */
    @Test
    public void openedTopicIsRecentlySeen() throws IOException {
        ApiClient.createService(InfoApi.class).getTopicDetail("5521").execute();

        String seen = RuntimeEnvironment.getApplication().getSharedPreferences("recentSee", Context.MODE_PRIVATE)
                .getString("tid", "");
        assertTrue(seen, seen.contains("5521"));
    }
}
