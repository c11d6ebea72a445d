package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.HtmlItem;
import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer;
import com.dratetia.libraries.clinfo.widget.CustomWebView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.Gson;

/**
 * 资讯正文 WebView Provider：显示模板渲染后的 HTML；正文图片的 InformationBridge.showImg(i)
 * 打开渲染器取出的第 i 张大图。
 */
public final class InformationWebViewProvider extends ItemProvider {

    private final FragmentActivity activity;
    private CustomWebView webView;
    private ContentTemplateRenderer renderer;
    private Function0<Unit> dismissCallback;

    public InformationWebViewProvider(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        String html = ((HtmlItem) o).getHtml();
        CustomWebView view = ((ViewHolder) holder).webView;
        // 同一份正文只加载一次，滚动重绑不重新渲染。
        if (html != null && !html.equals(view.getTag())) {
            view.setTag(html);
            view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.clinfo_activity_information_detail_webview, parent, false));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final CustomWebView webView;

        public ViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);
            InformationWebViewProvider.this.webView = webView;
            initWebView(webView);
        }
    }

    private void initWebView(CustomWebView view) {
        view.setFocusable(false);
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new InformationBridge(), "InformationBridge");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                UrlOpener.openUrl(v.getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
            }
        });
        view.setDownloadListener(new BrowserDownloadListener(view));
    }

    private final class InformationBridge {
        @JavascriptInterface
        public void showImg(final int index) {
            activity.runOnUiThread(() -> {
                AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (renderer != null && renderer.getImages() != null && client != null) {
                    client.enterForumShowPhotoActivity(activity, new Gson().toJson(renderer.getImages()), index);
                }
            });
        }
    }

    public final void bindTemplate(ContentTemplateRenderer templateResolver, Function0<Unit> dismiss) {
        this.renderer = templateResolver;
        this.dismissCallback = dismiss;
    }

    public final void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        dismissCallback = null;
    }

    public final void destroyWebView() {
        CustomWebView tmp = webView;
        if (tmp != null) {
            ViewParent parent = tmp.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(tmp);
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
