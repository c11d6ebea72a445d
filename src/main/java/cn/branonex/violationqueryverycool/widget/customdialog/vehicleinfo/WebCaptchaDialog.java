/*
 * Hosts a captcha web page in a WebView and passes back whatever string the page sends. onCreate
 * sizes the window and loads either captchaInfo.htmlUrl or its inline htmlContent. The page calls
 * webview_call on the "__Native_Callback__" bridge. JsBridge holds the dialog weakly and posts to
 * the dialog's handler, where submit puts the string under "input" and calls
 * CaptchaCallback.onSubmit before closing. setCallback must come before the dialog is created,
 * because initViews reads callback when the record is null.
 */
package cn.branonex.violationqueryverycool.widget.customdialog.vehicleinfo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.AppealColumns;

import com.dratetia.support.clutils.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebCaptchaDialog extends Dialog {

    private WebView webView;
    private AppealColumns captchaInfo;
    /**
     * One map is reused for every submit; only the "input" key is written, so each submit
     * overwrites the last value.
     */
    private Map<String, String> params;
    private CaptchaCallback callback;
    private View cancelButton;
    private Activity activity;

    public WebCaptchaDialog(Activity activity, AppealColumns info) {
        super(activity, R.style.soft_keybord_dialog);
        this.activity = activity;
        captchaInfo = info;
        params = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_wz_webview_captcha);
        int w = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(50.0F);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancelButton = findViewById(R.id.cancel_btn);
        webView = (WebView) findViewById(R.id.captcha_webView);
        setupWebView(webView);
        if (captchaInfo != null) {
            // A URL takes precedence; otherwise inline HTML is loaded, and an empty base URL is
            // replaced by about:blank in the record itself.
            if (!TextUtils.isEmpty(captchaInfo.htmlUrl)) {
                webView.loadUrl(captchaInfo.htmlUrl);
            } else {
                if (TextUtils.isEmpty(captchaInfo.htmlContentBaseUrl)) {
                    captchaInfo.htmlContentBaseUrl = "about:blank";
                }
                webView.loadDataWithBaseURL(captchaInfo.htmlContentBaseUrl, captchaInfo.htmlContent, "text/html", "utf-8", null);
            }
        }

        // With no record, the dialog closes at once only if a callback is already set; otherwise
        // it stays open over an empty WebView.
        if (captchaInfo == null && callback != null) {
            callback.onCancel();
            dismiss();
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
    }

    private void setupWebView(WebView webView) {
        WebSettings ws = webView.getSettings();
        // JavaScript and DOM storage are on for the page's scripts, caching is off so each load is
        // fetched fresh, and file access is denied.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }

        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // From API 21, mixed content is refused, and third-party cookies are accepted for this
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            manager.setAcceptThirdPartyCookies(webView, true);
        }
        // Removes these named interfaces so they are not exposed to the page before the bridge
        // below is added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // the captcha page reports its result through this bridge
        webView.addJavascriptInterface(new JsBridge(this), "__Native_Callback__");
    }

    /**
     * Bound to the looper of the thread that constructs the dialog; bridge calls are posted here
     * so submit runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    void submit(String input) {
        if (callback != null) {
            params.put("input", input);
            callback.onSubmit(params);
        }
        // Closes even without a callback, so the page's answer is then dropped.
        dismiss();
    }

    /**
     * Static with a weak reference so the JavaScript object held by the WebView does not keep the
     * dialog alive.
     */
    private static class JsBridge {

        private WeakReference<WebCaptchaDialog> owner;

        public JsBridge(WebCaptchaDialog dialog) {
            owner = new WeakReference<>(dialog);
        }

        @JavascriptInterface
        public void webview_call(String str) {
            try {
                if (owner != null) {
                    final WebCaptchaDialog dialog = owner.get();
                    // Calls that arrive after the dialog is collected or hidden are ignored.
                    if (dialog != null && dialog.isShowing()) {
                        // the bridge runs on the WebView's JavaScript thread; the caller is answered on the main thread
                        dialog.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.submit(str);
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    @Override
    public void show() {
        // Any exception from showing is swallowed, so a failed show leaves the dialog hidden
        // without reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
        }

    }

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * onSubmit receives the shared params map holding the page's string under "input"; onCancel
     * fires from the cancel button or when the record is missing.
     */
    public interface CaptchaCallback {
        void onSubmit(Map<String, String> params);

        void onCancel();
    }
}
