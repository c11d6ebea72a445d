package com.dratetia.support.clwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    /** A link of the app's own scheme goes to the listener; the page does not load it. */
    @Test
    public void appLinkGoesToTheListener() {
        CLWebView webView = new CLWebView(RuntimeEnvironment.getApplication());
        List<String> links = new ArrayList<>();
        webView.setWebViewListener((CLWebView.WebViewListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CLWebView.WebViewListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("handleUrl")) {
                        links.add((String) args[1]);
                        return true;
                    }
                    return null;
                }));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "dratetia://user/1"));
        assertEquals("dratetia://user/1", links.get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
