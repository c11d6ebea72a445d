package com.dratetia.support.clwebview;

/** A reply to the callback a page names in an app link (the link's fragment). */
public class CLWebViewCallbackMsg extends JsCallback {

    public CLWebViewCallbackMsg(String callbackId) {
        super(callbackId);
    }

    public static CLWebViewCallbackMsg build(String callbackId) {
        return new CLWebViewCallbackMsg(callbackId);
    }
}
