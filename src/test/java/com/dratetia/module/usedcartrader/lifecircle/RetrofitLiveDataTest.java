package com.dratetia.module.usedcartrader.lifecircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.support.http.cache.CallEventListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitLiveDataTest {

    interface StatusApi {
        @GET("status")
        Call<ApiResponse<String>> status();
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RetrofitLiveData<ApiResponse<String>> statusLiveData() {
        // Callbacks come on the main thread, as ApiClient's services deliver them.
        StatusApi api = new Retrofit.Builder().baseUrl(server.url("/"))
                .callbackExecutor(new CallEventListener())
                .addConverterFactory(GsonConverterFactory.create()).build().create(StatusApi.class);
        return new RetrofitLiveData<>(api.status(), true);
    }

    private static List<Resource<ApiResponse<String>, Outcome>> observe(
            RetrofitLiveData<ApiResponse<String>> liveData) throws InterruptedException {
        List<Resource<ApiResponse<String>, Outcome>> seen = new ArrayList<>();
        liveData.observeForever(seen::add);
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void fetchesWhenObservedAndMapsTheResult() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"on sale\"}"));
        server.start();
        RetrofitLiveData<ApiResponse<String>> liveData = statusLiveData();
        assertEquals(0, server.getRequestCount());

        List<Resource<ApiResponse<String>, Outcome>> seen = observe(liveData);
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).getState() instanceof Outcome.Pending);
        assertEquals(Integer.valueOf(0), seen.get(0).getBody().getCode());
        assertEquals("on sale", seen.get(0).getBody().data);
    }

    @Test
    public void aFailedCallGivesAnErrorWithNoBody() throws Exception {
        server.start();
        RetrofitLiveData<ApiResponse<String>> liveData = statusLiveData();
        server.shutdown();

        List<Resource<ApiResponse<String>, Outcome>> seen = observe(liveData);
        assertEquals(1, seen.size());
        assertNull(seen.get(0).getBody());
        assertTrue(seen.get(0).getState() instanceof Outcome.Error);
    }
}
