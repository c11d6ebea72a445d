package com.dratetia.support.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dratetia.support.http.offline.OfflineCacheStore;
import com.dratetia.support.network.annotation.Timeout;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @ApiHost(releaseUrl = "https://api.example/", testUrl = "http://api-test.example/")
    interface EchoApi {
        @GET("echo")
        Call<String> echo(@Query("q") String q);

        @Timeout(seconds = 1)
        @GET("echo")
        Call<String> echoSoon(@Query("q") String q);
    }

    private HttpServer server;

    private HttpUrl startRewrite;

    @After
    public void tearDown() {
        if (startRewrite != null) {
            HomeServiceSceneColor.rewriteUrls.put("*", startRewrite);
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void serviceCallReachesTheRewrittenHost() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] seen = new String[2];
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = exchange.getRequestHeaders().getFirst("Host");
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        new OfflineCacheStore(context).putHostRewrite("*", "http://localhost:" + server.getAddress().getPort() + "/");
        ApiClient.init(new ApiConfig.Builder().setContext(context).build());
        for (int i = 0; i < 100 && !HomeServiceSceneColor.rewriteUrls.containsKey("*"); i++) {
            Thread.sleep(20);
        }
        // The Application (StartApplication) ran ApiClient.init first, with the start's rewrite to the
        // backend stand-in, which later init calls keep: this call's server takes "*" until tearDown.
        startRewrite = HomeServiceSceneColor.rewriteUrls.put("*", HttpUrl.get("http://localhost:" + server.getAddress().getPort() + "/"));

        String answer = ApiClient.createService(EchoApi.class).echo("ping").execute().body();

        assertEquals("pong", answer);
        assertEquals("/echo?q=ping", seen[0]);
        assertEquals("localhost:" + server.getAddress().getPort(), seen[1]);
    }

    @Test
    public void aMethodsTimeoutEndsItsWaitEarly() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiClient.init(new ApiConfig.Builder().setContext(context).build());
        startRewrite = HomeServiceSceneColor.rewriteUrls.put("*", HttpUrl.get("http://localhost:" + server.getAddress().getPort() + "/"));

        long start = System.currentTimeMillis();
        try {
            ApiClient.createService(EchoApi.class).echoSoon("ping").execute();
            fail("the call should time out");
        } catch (SocketTimeoutException expected) {
            // ApiClient's own read timeout is 30 s; the method's is 1 s.
            assertTrue(System.currentTimeMillis() - start < 3500);
        }
    }
}
