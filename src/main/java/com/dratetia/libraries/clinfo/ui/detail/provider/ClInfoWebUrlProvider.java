/*
 * Supplies a list row that shows a detail page in an embedded CustomWebView, and ties that view's
 * setup and teardown to the provider. Each ViewHolder created stores its WebView in the provider's
 * webView field, so clearWebViewClient and destroyWebView act on the most recently created view.
 * On bind, the model's content script address is stored on the view through JsCallback before the
 * page URL is loaded. When the page finishes, the WebViewClient reads that address and injects a
 * script element for it. Page progress drives the optional dismiss callback, and full-screen
 * custom views are announced on the EventBus.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.event.WebViewFullScreenEvent;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoWebUrlModel;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.libraries.clinfo.widget.CustomWebView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯WebView加载URL Provider
 */
public final class ClInfoWebUrlProvider extends ItemProvider {


    /**
     * Holds the last WebView created by a ViewHolder; clearWebViewClient and destroyWebView act on
     * it, and destroyWebView sets it back to null.
     */
    private CustomWebView webView;

    /**
     * Optional hook run from onProgressChanged; while it is null, progress updates call nothing.
     */
    private Function0<Unit> dismissCallback = null;

    public ClInfoWebUrlProvider(FragmentActivity activity) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((ViewHolder) holder, (ClInfoWebUrlModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.clinfo_activity_information_detail_webview, parent, false);
        return new ViewHolder(root);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final CustomWebView webView;

        public final CustomWebView getWebView() {
            return webView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.webView = (CustomWebView) itemView.findViewById(com.dratetia.libraries.clinfo.R.id.webView);

            // Overwrites the provider-level field, so a later holder replaces an earlier one as
            // the target of clearWebViewClient and destroyWebView.
            ClInfoWebUrlProvider.this.webView = this.webView;

            CustomWebView webView = ClInfoWebUrlProvider.this.webView;
            if (webView != null) {
                initWebView(webView);
            }
        }
    }

    protected void bindHolder(ViewHolder holder, ClInfoWebUrlModel informationWeb) {
        holder.getWebView().setFocusable(false);

        // The plain view tag marks a WebView that has already loaded, so rebinding the same
        // holder, even with another model, skips both the script tag and loadUrl.
        if (!"loadTag".equals(holder.getWebView().getTag())) {//初始化加载标记
            holder.getWebView().setTag("loadTag");

            // Runs before loadUrl so the script address is already tagged on the view by the time
            // onPageFinished reads it.
            NullSafeKt.ifNotEmptyString(informationWeb.getContentJs(), new JsCallback(holder));

            holder.getWebView().loadUrl(informationWeb.getContentUrl());
        }
    }

    /**
     * Turns caching off and JavaScript on, enables geolocation in settings (prompts are still
     * refused below), and extends the user agent.
     */
    private void initWebView(CustomWebView webView) {
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        //重要：允许https 和 http请求互相访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }
        //版本号上报
        String ua = webView.getSettings().getUserAgentString() + " QueryViolations/" + DeviceInfo.getVersionName(webView.getContext());
        // Pages receive the WebView's default user agent followed by " QueryViolations/" and the
        // app's version name.
        webView.getSettings().setUserAgentString(ua);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                AdLog.d("onLoadResource: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after handing the URL to UrlOpener keeps the WebView from
                // navigating on links the page starts.
                AdLog.d("shouldOverrideUrlLoading:" + url);
                Context context = view.getContext();
                UrlOpener.openUrl(context, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reads the address JsCallback stored under R.id.clinfo_web_js; a missing tag is
                // passed on as null.
                final Object resId = webView.getTag(com.dratetia.libraries.clinfo.R.id.clinfo_web_js);

                class InjectScriptCallback extends Lambda<Unit> implements Function1<String, Unit> {
                    @Override
                    public Unit invoke(String s) {
                        injectScript(s);
                        return Unit.INSTANCE;
                    }

                    public final void injectScript(String it) {
                        StringBuilder sb = new StringBuilder();
                        // The window.__CL__info_scriptTemp flag set here makes the snippet add the
                        // script element only once per loaded document, even if onPageFinished
                        // fires several times.
                        sb.append("{if('undefined' == typeof(window.__CL__info_scriptTemp)){window.__CL__info_scriptTemp = 'temp';var script = document.createElement('script');");
                        sb.append("script.type = 'text/javascript';script.src = '");
                        sb.append(it);
                        sb.append("';document.getElementsByTagName('head').item(0).appendChild(script); }};");

                        String js = sb.toString();

                        // Here webView is the view passed to initWebView, not the provider field,
                        // so injection still targets this view if the field is later replaced.
                        webView.evaluateJs(js);
                    }

                    InjectScriptCallback() {
                        super(1);
                    }
                }

                NullSafeKt.ifNotEmptyString(resId != null ? resId.toString() : null, new InjectScriptCallback());
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Denies every geolocation request without remembering the choice, so the page may
                // ask again.
                callback.invoke(origin, false, false);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Keeps the screen on while the custom view is shown; EventBus subscribers receive
                // the view and callback so they can display it.
                webView.setKeepScreenOn(true);
                EventBus.getDefault().post(new WebViewFullScreenEvent(true, view, callback));
            }

            @Override
            public void onHideCustomView() {
                webView.setKeepScreenOn(false);
                // The matching exit event carries a null view and callback.
                EventBus.getDefault().post(new WebViewFullScreenEvent(false, null, null));
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                // The requested orientation is dropped; both overloads take the same path.
                onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress report at or above 70, so one load can call the callback
                // several times; reports of 70, 85 and 100 call it three times.
                if (newProgress >= 70 && ClInfoWebUrlProvider.this.dismissCallback != null) {
                    ClInfoWebUrlProvider.this.dismissCallback.invoke();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Download requests from the page go to a BrowserDownloadListener built with this WebView.
        webView.setDownloadListener(new BrowserDownloadListener(webView));

    }

    /**
     * The WebChromeClient reads the field on each progress update, so a later value replaces the
     * earlier one straight away.
     */
    public final void setDismissCallback(Function0<Unit> dismiss) {
        ClInfoWebUrlProvider.this.dismissCallback = dismiss;

    }

    /**
     * Removes the WebViewClient, so script injection and link redirection stop for the last
     * created WebView; with no view it does nothing.
     */
    public final void clearWebViewClient() {
        CustomWebView webView = this.webView;
        if (webView != null) {
            webView.setWebViewClient(null);
        }
    }

    /**
     * Detaches the view from its parent, stops loading, blanks the page, then clears children and
     * history before destroy; clearing the field afterwards makes a second call, and
     * clearWebViewClient, do nothing.
     */
    public final void destroyWebView() {
        CustomWebView tmp = webView;
        if (tmp != null) {
            ViewParent parent = tmp.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }

            tmp.stopLoading();
            tmp.loadUrl("about:blank");
            tmp.removeAllViews();
            tmp.clearHistory();
            tmp.destroy();
            webView = null;
        }
    }

}
