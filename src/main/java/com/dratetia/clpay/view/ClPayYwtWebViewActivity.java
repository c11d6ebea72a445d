package com.dratetia.clpay.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetia.clpay.sdk.PayResultNotifier;
import com.dratetia.clpay.sdk.PayType;

/**
 * The bank's pay page (Ywt bank card pay): the pay info ("payinfo_key") is the page's address or
 * its HTML form. The bank reports the result to the server, not to the app: leaving the page
 * tells the listener the payment was cancelled here, so the order stays unpaid until the server
 * says otherwise.
 */
public class ClPayYwtWebViewActivity extends Activity {

    private boolean notified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String payInfo = getIntent().getStringExtra("payinfo_key");
        if (TextUtils.isEmpty(payInfo)) {
            finish();
        } else if (payInfo.startsWith("http://") || payInfo.startsWith("https://")) {
            webView.loadUrl(payInfo);
        } else {
            webView.loadDataWithBaseURL(null, payInfo, "text/html", "utf-8", null);
        }
    }

    /** The channel this page pays through. */
    protected PayType getPayType() {
        return PayType.YWT;
    }

    @Override
    public void finish() {
        if (!notified) {
            notified = true;
            new PayResultNotifier().notifyCancel(getPayType());
        }
        super.finish();
    }
}
