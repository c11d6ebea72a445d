/*
 * Value object describing a WebView full-screen change: whether full screen is on, the View to
 * show, and the WebChromeClient callback that ends the custom view. Equality, hashing and toString
 * cover all three fields, so events compare by value and print readably.
 */
package com.dratetia.libraries.clinfo.event;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.webkit.WebChromeClient.CustomViewCallback;

public final class WebViewFullScreenEvent {
    private final View view;
    private final CustomViewCallback callback;
    private final boolean isFullScreen;

    public final boolean getIsFullScreen() {
        return this.isFullScreen;
    }

    public final View getView() {
        return this.view;
    }

    public final CustomViewCallback getCallback() {
        return this.callback;
    }

    public WebViewFullScreenEvent(boolean isFullScreen, View view, CustomViewCallback customViewCallback) {
        this.isFullScreen = isFullScreen;
        this.view = view;
        this.callback = customViewCallback;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WebViewFullScreenEvent) {
                WebViewFullScreenEvent webViewFullScreenEvent = (WebViewFullScreenEvent) obj;
                // A mismatch in the flag, the view or the callback returns false; view and
                // callback are compared with the null-safe Intrinsics.areEqual, which uses their
                // own equals.
                if (!(this.isFullScreen == webViewFullScreenEvent.isFullScreen) || !Intrinsics.areEqual(this.view, webViewFullScreenEvent.view) || !Intrinsics.areEqual(this.callback, webViewFullScreenEvent.callback)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int hashCode;
        int hashCode2;
        boolean fullScreen = this.isFullScreen;
        // The boolean adds 1 or 0 before the chain of multiplying by 31; with full screen on and
        // both references null the result is (1*31+0)*31+0 = 961.
        int flagHash = fullScreen ? 1 : 0;
        int result = flagHash * 31;
        View view = this.view;
        if (view != null) {
            hashCode = view.hashCode();
        } else {
            hashCode = 0;
        }
        int withView = (result + hashCode) * 31;
        CustomViewCallback customViewCallback = this.callback;
        if (customViewCallback != null) {
            hashCode2 = customViewCallback.hashCode();
        } else {
            hashCode2 = 0;
        }
        int withCallback = withView + hashCode2;
        return withCallback;
    }

    public String toString() {
        return "WebViewFullScreenEvent(isFullScreen=" + this.isFullScreen + ", view=" + this.view + ", callback=" + this.callback + ")";
    }
}
