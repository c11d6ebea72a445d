package com.dratetia.support.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dratetia.support.clupdate.UpdateChecker;
import com.dratetia.support.clupdate.UpdateInfo;
import com.dratetia.support.clupdate.UpdateListener;




import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/** The update check (clupdate) against a server of its own: in this package to point the host at it. */
public class UpdateCheckerTest {

    private HttpServer server;
    private HttpUrl startRewrite;

    @After
    public void tearDown() {
        if (startRewrite != null) {
            HomeServiceSceneColor.rewriteUrls.put("*", startRewrite);
        }
        server.stop(0);
    }

    private static String check(Context context, String current) throws InterruptedException {
        final StringBuilder result = new StringBuilder();
        UpdateChecker.checkUpdate(context, current, new UpdateListener() {
            @Override
            public void onUpdate(UpdateInfo info) {
                result.append("update ").append(info.downloadUrl).append(' ').append(info.interval);
            }

            @Override
            public void onNoUpdate(UpdateInfo info) {
                result.append("none");
            }

            @Override
            public void onFailure(Context context, UpdateInfo info) {
                result.append("failure");
            }
        });
        for (int i = 0; i < 200 && result.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.toString();
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameOneIsNot() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/appbox/AppUpdate", exchange -> {
            byte[] body = "{\"code\":1,\"data\":{\"version\":\"8.10.0\",\"download_url\":\"http://dl.example/app.apk\",\"interval\":\"600\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiClient.init(new ApiConfig.Builder().setContext(context).build());
        startRewrite = HomeServiceSceneColor.rewriteUrls.put("*", HttpUrl.get("http://localhost:" + server.getAddress().getPort() + "/"));

        assertEquals("update http://dl.example/app.apk 600", check(context, "8.9.2"));
        assertEquals("none", check(context, "8.10.0"));
    }
}
