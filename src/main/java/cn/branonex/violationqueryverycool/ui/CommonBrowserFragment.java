package cn.branonex.violationqueryverycool.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.event.CarSyncEvent;
import cn.branonex.violationqueryverycool.event.CountHolder;
import cn.branonex.violationqueryverycool.extra.ad.AdWebBridge;
import cn.branonex.violationqueryverycool.extra.ad.ApkInstallBridge;
import cn.branonex.violationqueryverycool.share.content.WebShareMenu;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.RoundProgressBar;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.clwebview.CLWebView;

import java.util.List;

/**
 * The app's web page: a CLWebView whose page calls go through WebViewJsBridge. The page address
 * is the "news_url" argument; "extra_enable_progress" (true unless given) shows the load bar.
 * Links that are not web links go to the in-app router (handleUrl); the back key goes back in
 * the page's history first.
 */
public class CommonBrowserFragment extends PhotoFragment implements CommonBrowserActivity.ActivityListener, WebViewJsBridge.WebViewCallback {

    protected CLWebView webView;
    protected WebViewJsBridge jsBridge;
    private ProgressBar progressBar;
    private View errorView;
    private ClToolbar toolbar;
    private AdWebBridge adBridge;
    private ShareHelper shareHelper;
    private WebShareMenu shareMenu;
    private WebDownloadProgress downloadProgress;
    private final BrowserEventRelay eventRelay = new BrowserEventRelay();
    private PageLoadListener pageLoadListener;
    private boolean progressEnabled = true;
    private String url;

    public static CommonBrowserFragment newInstance(Bundle args) {
        CommonBrowserFragment fragment = new CommonBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createContentView(inflater, container);
        initViews(root);
        return root;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_common_browser, container, false);
    }

    protected void initViews(View root) {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("news_url");
            progressEnabled = args.getBoolean("extra_enable_progress", true);
        }
        webView = root.findViewById(R.id.web_view);
        progressBar = root.findViewById(R.id.web_progress);
        errorView = root.findViewById(R.id.web_error);
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            webView.reload();
        });
        if (getActivity() instanceof BaseActivity) {
            toolbar = ((BaseActivity) getActivity()).getToolbar();
        }
        if (toolbar != null) {
            toolbar.setMenu(R.menu.menu_common_browser);
            toolbar.setOnMenuItemClickListener(new MenuClickListener());
        }
        adBridge = new AdWebBridge(webView, this);
        downloadProgress = new WebDownloadProgress((RoundProgressBar) root.findViewById(R.id.web_download_progress));
        ApkInstallBridge apkBridge = new ApkInstallBridge(webView, this, downloadProgress);
        jsBridge = new WebViewJsBridge(this, webView, toolbar, adBridge, apkBridge, 0);
        jsBridge.setWebViewCallback(this);
        shareHelper = new ShareHelper(getActivity());
        jsBridge.setShareHelper(shareHelper);
        shareMenu = new WebShareMenu(null, null, null, url);
        jsBridge.setMenuHandler(shareMenu);
        DratetiaPtrRefresh refresh = root.findViewById(R.id.web_refresh);
        if (refresh != null) {
            jsBridge.setRefreshLayout(refresh);
        }
        webView.setWebViewListener(jsBridge);
        webView.setLoginInfo(AccountManager.getUid(getContext()), AccountManager.getToken(getContext()));
        eventRelay.register(this);
        if (!TextUtils.isEmpty(url) && !handleUrl(url, true, false)) {
            webView.loadUrl(url);
        }
    }

    /**
     * A link that is not a web link goes to the ad bridge or to the in-app router; true when one of
     * them took it. The first flag says the link is the page's own address (a browser screen left
     * empty by it then closes), the second that an unhandled link may open in the app that handles it.
     */
    public boolean handleUrl(String url, boolean flag, boolean secondFlag) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || getActivity() == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (adBridge.handleUri(uri) || UriRouter.openUriWithExtras(getActivity(), uri, null)) {
            if (flag && getActivity() instanceof CommonBrowserActivity) {
                getActivity().finish();
            }
            return true;
        }
        if (secondFlag) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            } catch (ActivityNotFoundException e) {
                // no app takes the link: the page stays
            }
        }
        return false;
    }

    public void showErrorPage(String failingUrl) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** The page as it shows now, or null before it is laid out. */
    public Bitmap captureWebView() {
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setOnPageLoadListener(PageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** A bubble-message event; count 2 asks for a refresh. */
    void onShareEvent(CountHolder event) {
        if (event.getCount() == 2) {
            webView.reload();
        }
    }

    void onLoginEvent(LoginEvent event) {
        jsBridge.onLoginEvent(event);
    }

    void onRefreshEvent(CarSyncEvent event) {
        webView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jsBridge.onActivityResult(requestCode, resultCode, data);
        adBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotoCompleted(List<String> photos) {
        jsBridge.onPhotoPicked(photos);
    }

    @Override
    public void onPhotoFailed(Throwable e) {
        jsBridge.onPhotoError(e);
    }

    @Override
    public void onPhotoCanceled() {
        jsBridge.onPhotoCanceled();
    }

    @Override
    public void onDestroyView() {
        eventRelay.unregister();
        downloadProgress.cancel();
        jsBridge.releaseResources();
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        return null;
    }

    @Override
    public String rewriteUrl(WebView webView, String url, boolean isOfflineUrl) {
        return url;
    }

    @Override
    public void onFileUri(Uri uri) {
        downloadProgress.startDownload(webView.getUrl(), uri.toString());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(progressEnabled && newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onTitleChanged(String title) {
        if (toolbar != null) {
            toolbar.setMiddleTitle(title);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (pageLoadListener != null) {
            pageLoadListener.onPageFinished();
        }
    }

    /** The toolbar's page menu: share, reload, or open the page in the phone's browser. */
    private class MenuClickListener implements Toolbar.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.sub_menu_share) {
                shareHelper.setContent(shareMenu);
                shareHelper.show();
            } else if (id == R.id.sub_menu_refresh) {
                webView.reload();
            } else if (id == R.id.sub_menu_open_with_browser && webView.getUrl() != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
            } else {
                return false;
            }
            return true;
        }
    }

    public interface PageLoadListener {
        void onPageFinished();
    }
}
