/*
 * Wraps WebView, passing every constructor straight to the platform, and adds evaluateJs to run a
 * script string in the page.
 */
package com.dratetia.libraries.clinfo.widget;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public void evaluateJs(String scriptCode) {
        // Null and empty scripts are ignored.
        if (scriptCode != null && !scriptCode.isEmpty()) {
            // Calls from any thread other than the main thread return silently, and the script
            // does not run.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) return;

            // KitKat and newer evaluate the script with no result callback; older versions run it
            // as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(scriptCode, null);
            } else {
                loadUrl("javascript:" + scriptCode);
            }
        }
    }
}
