package com.dratetia.support.clwebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CLWebViewTest {

    @Test
    public void pageCallReachesTheListenerAndItsAnswerCallsThePageBack() throws Exception {
        CLWebView webView = new CLWebView(RuntimeEnvironment.getApplication());
        List<Object[]> calls = new ArrayList<>();
        webView.setWebViewListener((CLWebView.WebViewListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CLWebView.WebViewListener.class},
                (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                }));
        Object bridge = shadowOf(webView).getJavascriptInterface(CLWebView.JS_OBJECT);
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);

        postMessage.invoke(bridge, "{\"action\":\"pickPhoto\",\"params\":{\"type\":2},\"callback\":\"onPicked\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertEquals("pickPhoto", calls.get(0)[0]);
        Object[] args = (Object[]) calls.get(0)[1];
        assertEquals(2, args[0]);
        JsResponse response = (JsResponse) args[1];
        response.setCode(1);
        response.put("path", "/a.jpg");
        webView.sendJsResponse(response);
        assertEquals("onPicked({\"code\":1,\"data\":{\"path\":\"\\/a.jpg\"}});",
                shadowOf(webView).getLastEvaluatedJavascript());

        postMessage.invoke(bridge, "{\"action\":\"noSuchCall\",\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertEquals("cb({\"code\":-1,\"message\":\"unknown action noSuchCall\",\"data\":{}});",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
