package com.dratetia.support.clwebview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetia.support.clutils.prefs.DratetiaDomains;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's web view. Its pages call the app through the JavaScript object {@code CLWebView}:
 * {@code CLWebView.postMessage(JSON.stringify({action, params, callback}))}, where action is the
 * name of a WebViewListener call, params holds its arguments under their names here, and callback
 * names the page's function that gets the answer ({@link #sendJsResponse}); a call with two
 * answers names the second in params. Loading, errors, file choosers, permissions and downloads
 * go to the listener too. The signed-in user (setLoginInfo) goes with every page of the app's own
 * hosts as the cookies uid and token; links of other schemes open the app that handles them.
 */
public class CLWebView extends WebView {

    public static final String JS_OBJECT = "CLWebView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebViewListener listener;
    private String uid;
    private String token;

    public CLWebView(Context context) {
        super(context);
        init();
    }

    public CLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_OBJECT);
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient());
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                listener.onFileUri(Uri.parse(url));
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    /** The signed-in user that the app's own pages get; a null uid signs out. */
    public void setLoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
        setLoginCookies(getUrl());
    }

    private void setLoginCookies(String url) {
        if (!DratetiaDomains.isDratetiaUrl(url)) {
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(url, "uid=" + (uid == null ? "" : uid));
        cookies.setCookie(url, "token=" + (token == null ? "" : token));
    }

    /** Loads the url as the listener rewrites it (an offline copy, say), with the login cookies. */
    @Override
    public void loadUrl(String url) {
        if (listener != null) {
            String rewritten = listener.rewriteUrl(this, url, getUrl() == null);
            if (!TextUtils.isEmpty(rewritten)) {
                url = rewritten;
            }
        }
        setLoginCookies(url);
        super.loadUrl(url);
    }

    public void sendJsResponse(JsResponse response) {
        sendCallback(response);
    }

    /** Calls the page's callback with the reply's JSON; a reply to no callback goes nowhere. */
    public void sendCallback(JsCallback callback) {
        if (callback != null && !TextUtils.isEmpty(callback.getCallbackId())) {
            evaluateJs(this, callback.getCallbackId() + "(" + callback.toJson() + ");");
        }
    }

    public static void evaluateJs(WebView webView, String js) {
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }

    /** Hands a page's call to the listener, on the main thread. */
    void dispatch(String action, JSONObject params, String callback) {
        if (listener == null || action == null) {
            return;
        }
        JsResponse response = new JsResponse(callback);
        switch (action) {
            case "updateMenu":
                listener.updateMenu(params.optBoolean("showWebBrowser"),
                        strings(params, "localJsMenuhandle"),
                        params.optBoolean("canShareMenuhandle"),
                        params.optBoolean("canOpenInBrower"),
                        params.optBoolean("showShareMenuResult"));
                break;
            case "updateShareData":
                listener.updateShareData(response, new Gson().fromJson(params.toString(), WebShareData.class));
                break;
            case "checkLogin":
                listener.checkLogin(string(params, "eventKey"), response);
                break;
            case "checkLoginWithColor":
                listener.checkLoginWithColor(string(params, "eventKey"), string(params, "mainColor"), response);
                break;
            case "logout":
                listener.logout(response);
                break;
            case "getWechatUserInfo":
                listener.getWechatUserInfo(response);
                break;
            case "getPhoneNumber":
                listener.getPhoneNumber(response);
                break;
            case "isLoggedIn":
                listener.isLoggedIn(response);
                break;
            case "scanQrCode":
                listener.scanQrCode(response);
                break;
            case "openNewsPage":
                listener.openNewsPage(string(params, "url"), response);
                break;
            case "openWechatWebView":
                listener.openWechatWebView(string(params, "url"), response);
                break;
            case "pickPhoto":
                listener.pickPhoto(params.optInt("type"), response);
                break;
            case "takeCardPhoto":
                listener.takeCardPhoto(params.optInt("type"), params.optInt("faceType"), response);
                break;
            case "getLocation":
                listener.getLocation(response);
                break;
            case "closePage":
                listener.closePage(response);
                break;
            case "finishPage":
                listener.finishPage(response);
                break;
            case "setToolbarVisible":
                listener.setToolbarVisible(params.optBoolean("visibility"), response);
                break;
            case "setRefreshing":
                listener.setRefreshing(params.optBoolean("isEnable"), response);
                break;
            case "startPay":
                listener.startPay(string(params, "orderId"),
                        string(params, "payFor"),
                        string(params, "channels"),
                        string(params, "returnUrl"),
                        response);
                break;
            case "logEvent":
                listener.logEvent(string(params, "id"), string(params, "key"));
                break;
            case "requestLogin":
                listener.requestLogin(response);
                break;
            case "setMiddleTitle":
                listener.setMiddleTitle(string(params, "title"));
                break;
            case "setNavigationMenu":
                listener.setNavigationMenu(string(params, "title"),
                        string(params, "icon"),
                        string(params, "callbackKey"),
                        response);
                break;
            case "handleUri":
                listener.handleUri(Uri.parse(params.optString("uri")));
                break;
            case "scanCarNo":
                listener.scanCarNo(string(params, "typeFlag"), response);
                break;
            case "getCarType":
                listener.getCarType(response);
                break;
            case "getCarModel":
                listener.getCarModel(string(params, "seiresId"), response);
                break;
            case "faceVerify":
                listener.faceVerify(response);
                break;
            case "faceVerifyConfirm":
                listener.faceVerifyConfirm(string(params, "name"), string(params, "idNumber"), response);
                break;
            case "faceSideVerify":
                listener.faceSideVerify(string(params, "type"), string(params, "url"), response);
                break;
            case "faceIdCardVerify":
                listener.faceIdCardVerify(string(params, "name"),
                        string(params, "idNum"),
                        string(params, "idCardFront"),
                        string(params, "idCardBack"),
                        response);
                break;
            case "getDeviceInfo":
                listener.getDeviceInfo(response);
                break;
            case "checkAuthState":
                listener.checkAuthState(response);
                break;
            case "getLoginStatus":
                listener.getLoginStatus(response);
                break;
            case "getAccessToken":
                listener.getAccessToken(string(params, "type"), response);
                break;
            case "getUnionId":
                listener.getUnionId(string(params, "type"), response);
                break;
            case "addCalendarEvent":
                listener.addCalendarEvent(string(params, "title"),
                        string(params, "description"),
                        string(params, "startDate"),
                        string(params, "startTime"),
                        string(params, "endDate"),
                        string(params, "endTime"),
                        params.optBoolean("isMonth"),
                        response);
                break;
            case "checkCalendarEvent":
                listener.checkCalendarEvent(string(params, "title"), response);
                break;
            case "deleteCalendarEvent":
                listener.deleteCalendarEvent(string(params, "title"), response);
                break;
            case "setSystemUi":
                listener.setSystemUi(string(params, "key"), response);
                break;
            case "getStatusBarHeight":
                listener.getStatusBarHeight(response);
                break;
            case "showOilAd":
                listener.showOilAd(string(params, "url"),
                        string(params, "avatar"),
                        string(params, "poiName"),
                        string(params, "location"),
                        response);
                break;
            case "postDynamic":
                listener.postDynamic(string(params, "url"), string(params, "dynamic"), response);
                break;
            case "requestAds":
                listener.requestAds(string(params, "adIds"), response);
                break;
            case "playRewardAd":
                listener.playRewardAd(string(params, "adId"), response);
                break;
            case "queryImageAds":
                listener.queryImageAds(string(params, "adId"), response);
                break;
            case "showBannerAds":
                listener.showBannerAds(string(params, "adIds"), response);
                break;
            case "hideBannerAds":
                listener.hideBannerAds(response);
                break;
            case "installApk":
                listener.installApk(string(params, "apkPath"),
                        string(params, "schema"),
                        response,
                        new JsResponse(string(params, "openCallback")));
                break;
            case "showCarGuardianDialog":
                listener.showCarGuardianDialog(string(params, "title"),
                        string(params, "desc"),
                        string(params, "confirmText"),
                        string(params, "cancelText"),
                        string(params, "jumpUrl"),
                        response);
                break;
            case "showCarStationTip":
                listener.showCarStationTip(string(params, "mapJson"),
                        response,
                        new JsResponse(string(params, "nextResponse")));
                break;
            case "showDialogMessage":
                listener.showDialogMessage(string(params, "message"));
                break;
            case "showCarStationTipAlt":
                listener.showCarStationTipAlt(string(params, "mapJson"),
                        response,
                        new JsResponse(string(params, "renewResponse")));
                break;
            case "requestUploadContacts":
                listener.requestUploadContacts(response);
                break;
            case "onCustomAction":
                listener.onCustomAction(string(params, "actionName"),
                        string(params, "params"),
                        string(params, "accessToken"),
                        string(params, "callback"),
                        response);
                break;
            case "onCustomActionTwo":
                listener.onCustomActionTwo(response);
                break;
            case "onCustomActionThree":
                listener.onCustomActionThree(response);
                break;
            default:
                response.setCode(-1);
                response.setMessage("unknown action " + action);
                sendJsResponse(response);
        }
    }

    private static String string(JSONObject params, String key) {
        return params.isNull(key) ? null : params.optString(key);
    }

    private static List<String> strings(JSONObject params, String key) {
        JSONArray array = params.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** The object pages call; it runs on the WebView's JavaScript thread. */
    private class JsBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            final JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (Exception e) {
                return;
            }
            JSONObject params = json.optJSONObject("params");
            final JSONObject arguments = params == null ? new JSONObject() : params;
            mainHandler.post(() -> dispatch(json.optString("action", null), arguments, json.optString("callback", null)));
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                String rewritten = listener == null ? null : listener.rewriteUrl(view, url, false);
                if (TextUtils.isEmpty(rewritten) || rewritten.equals(url)) {
                    setLoginCookies(url);
                    return false;
                }
                loadUrl(rewritten);
                return true;
            }
            if (listener != null && listener.handleUrl(view, url)) {
                return true;
            }
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // no app handles the link: the page stays
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (listener != null) {
                listener.onSslError(view, handler, error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return listener == null ? null : listener.shouldInterceptUrl(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = listener == null ? null : listener.shouldInterceptRequest(view, request);
            return response != null ? response : shouldInterceptRequest(view, request.getUrl().toString());
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener != null) {
                listener.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return listener != null && listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (listener != null) {
                listener.onPermissionRequest(request);
            } else {
                request.deny();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (listener != null) {
                listener.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }
    }

    /** What the page and the web view report to the screen that shows them. */
    public interface WebViewListener {
        void updateMenu(boolean showWebBrowser, List<String> localJsMenuhandle, boolean canShareMenuhandle, boolean canOpenInBrower, boolean showShareMenuResult);

        void updateShareData(JsResponse callback, WebShareData webShareData);

        void checkLogin(String eventKey, JsResponse response);

        void checkLoginWithColor(String eventKey, String mainColor, JsResponse response);

        void logout(JsResponse response);

        void getWechatUserInfo(JsResponse response);

        void getPhoneNumber(JsResponse response);

        void isLoggedIn(JsResponse response);

        void scanQrCode(JsResponse response);

        void openNewsPage(String url, JsResponse response);

        void openWechatWebView(String url, JsResponse response);

        void pickPhoto(int type, JsResponse response);

        void takeCardPhoto(int type, int faceType, JsResponse response);

        void getLocation(JsResponse response);

        void closePage(JsResponse response);

        void finishPage(JsResponse response);

        void setToolbarVisible(boolean visibility, JsResponse response);

        void setRefreshing(boolean isEnable, JsResponse response);

        void startPay(String orderId, String payFor, String channels, String returnUrl, JsResponse response);

        void logEvent(String id, String key);

        void requestLogin(JsResponse response);

        void setMiddleTitle(String title);

        void setNavigationMenu(String title, String icon, String callbackKey, JsResponse response);

        void handleUri(Uri uri);

        void scanCarNo(String typeFlag, JsResponse response);

        void getCarType(JsResponse response);

        void getCarModel(String seiresId, JsResponse response);

        void faceVerify(JsResponse response);

        void faceVerifyConfirm(String name, String idNumber, JsResponse response);

        void faceSideVerify(String type, String url, JsResponse response);

        void faceIdCardVerify(String name, String idNum, String idCardFront, String idCardBack, JsResponse response);

        void getDeviceInfo(JsResponse response);

        void checkAuthState(JsResponse response);

        void onFileUri(Uri uri);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onReceivedTitle(WebView webView, String title);

        WebResourceResponse shouldInterceptUrl(WebView view, String url);

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        String rewriteUrl(WebView view, String url, boolean isInit);

        /** A link of another scheme than http(s), such as the app's own; true when the app took it. */
        default boolean handleUrl(WebView view, String url) {
            return false;
        }

        void onPageFinished(WebView view, String url);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void getLoginStatus(JsResponse response);

        void getAccessToken(String type, JsResponse response);

        void getUnionId(String type, JsResponse response);

        void onPermissionRequest(PermissionRequest request);

        void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback);

        void addCalendarEvent(String title, String description, String startDate, String startTime, String endDate, String endTime, Boolean isMonth, JsResponse callback);

        void checkCalendarEvent(String title, JsResponse callback);

        void deleteCalendarEvent(String title, JsResponse callback);

        void setSystemUi(String key, JsResponse response);

        void getStatusBarHeight(JsResponse response);

        void showOilAd(String url, String avatar, String poiName, String location, JsResponse response);

        void postDynamic(String url, String dynamic, JsResponse response);

        void requestAds(String adIds, JsResponse response);

        void playRewardAd(String adId, JsResponse response);

        void queryImageAds(String adId, JsResponse response);

        void showBannerAds(String adIds, JsResponse response);

        void hideBannerAds(JsResponse response);

        void installApk(String apkPath, String schema, JsResponse stateCallback, JsResponse openCallback);

        void showCarGuardianDialog(String title, String desc, String confirmText, String cancelText, String jumpUrl, JsResponse response);

        void showCarStationTip(String mapJson, JsResponse preResponse, JsResponse nextResponse);

        void showDialogMessage(String message);

        void showCarStationTipAlt(String mapJson, JsResponse goResponse, JsResponse renewResponse);

        void requestUploadContacts(JsResponse response);

        void onCustomAction(String actionName, String params, String accessToken, String callback, JsResponse response);

        void onCustomActionTwo(JsResponse response);

        void onCustomActionThree(JsResponse response);
    }
}
