package cn.branonex.violationqueryverycool.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.DynamicApi;
import cn.branonex.violationqueryverycool.api.LoanApi;
import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.common.file.CacheFiles;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.share.content.WebShareMenu;
import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.extra.ad.AdWebBridge;
import cn.branonex.violationqueryverycool.extra.ad.ApkInstallBridge;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.model.car.CarStyle;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.auth.OpenApiAuthInfo;
import cn.branonex.violationqueryverycool.ui.scan.CLCaptureActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarModelListActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh;
import cn.branonex.violationqueryverycool.ui.third.faceplusplus.helper.FaceVerifyLauncher;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.UserWalletActivity;
import cn.branonex.violationqueryverycool.utils.BitmapUtils;
import cn.branonex.violationqueryverycool.utils.CalendarEventHelper;
import cn.branonex.violationqueryverycool.utils.ColorDrawables;
import cn.branonex.violationqueryverycool.utils.ContactUploader;
import cn.branonex.violationqueryverycool.utils.DeviceInfoCollector;
import cn.branonex.violationqueryverycool.utils.FileChooserHelper;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.PermissionUtils;
import cn.branonex.violationqueryverycool.utils.UrlHelper;
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.DialogItem;
import cn.branonex.violationqueryverycool.widget.customdialog.OpenApiAuthDialog;
import cn.branonex.violationqueryverycool.widget.oiladdialog.OilAdDialog;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.clpay.listener.PayListener;
import com.dratetia.clpay.sdk.PayManager;
import com.dratetia.clpay.sdk.PayLauncher;
import com.dratetia.clpay.sdk.PayType;
import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.clwebview.CLWebView;
import com.dratetia.support.clwebview.JsResponse;
import com.dratetia.support.clwebview.WebShareData;
import com.dratetia.support.compat.file.FileCompat;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;
import com.dratetia.support.http.callback.ApiCallback;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionResult;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewJsBridge implements CLWebView.WebViewListener {

    private Context context;
    private CommonBrowserFragment browserFragment;
    private TipDialog loadingTips;

    private com.dratetia.support.clwebview.JsResponse loginCallback;
    private com.dratetia.support.clwebview.JsResponse photoPickerCallback;
    private com.dratetia.support.clwebview.JsResponse scanCallback;
    private com.dratetia.support.clwebview.JsResponse qrScanCallback;
    private com.dratetia.support.clwebview.JsResponse shareCallback;
    private com.dratetia.support.clwebview.JsResponse carTypeCallback;
    private com.dratetia.support.clwebview.JsResponse carModelCallback;
    private com.dratetia.support.clwebview.JsResponse scanCodeCallback;
    private com.dratetia.support.clwebview.JsResponse bindPhoneCallback;
    private com.dratetia.support.clwebview.JsResponse contactCallback;
    private com.dratetia.support.clwebview.JsResponse uploadCallback;
    private com.dratetia.support.clwebview.JsResponse scanResultCallback;
    private com.dratetia.support.clwebview.JsResponse calendarAddCallback;
    private com.dratetia.support.clwebview.JsResponse wxOpenCallback;

    private CLWebView webView;
    private DratetiaPtrRefresh refreshLayout;

    private int pendingRequestCode;
    private boolean useTransId;
    private File tempPhotoFile;
    /**
     * 是否为证件拍照
     */
    private boolean isPhotoCapture;
    private ValueCallback<Uri[]> filePathCallbacks;
    private ValueCallback<Uri> filePathCallback;
    private boolean permissionRequested;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WebViewCallback webViewCallback;

    private ClToolbar toolbar;
    private ShareHelper shareHelper;
    private WebShareMenu menuHandler;

    private Call<ApiResponse<OpenApiAuthInfo>> userInfoCall;
    private Call<ApiResponse<Map<String, String>>> tokenCall;
    private Call<ApiResponse<Map<String, String>>> unionIdCall;

    private String extraInjectJs;

    /**
     * 支付的Helper
     */
    private PayManager payHelper = null;

    boolean canShare = false;
    boolean hasNavigation = false;

    private AdWebBridge adManager;

    /**
     * 导航模式，为1时不显示更多菜单
     */
    private int navigationMode;
    private String middleTitle;

    private ApkInstallBridge adLoader;

    public WebViewJsBridge(CommonBrowserFragment fragment, CLWebView webView, ClToolbar toolbar, AdWebBridge mAdManager,
                           ApkInstallBridge jsAdLoader, int mode) {
        this.browserFragment = fragment;
        this.context = fragment.getContext();
        this.webView = webView;
        this.toolbar = toolbar;
        this.adManager = mAdManager;
        this.adLoader = jsAdLoader;
        this.navigationMode = mode;
        this.loadingTips = new TipDialog(browserFragment.getContext());
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.webViewCallback = callback;
    }

    public void setShareHelper(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    public void setMenuHandler(WebShareMenu menuHandler) {
        this.menuHandler = menuHandler;
    }

    public void setRefreshLayout(DratetiaPtrRefresh refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setExtraInjectJs(String extraInjectJs) {
        this.extraInjectJs = extraInjectJs;
    }

    @Override
    public void updateMenu(boolean showWebBrowser, List<String> localJsMenuhandle, boolean canShareMenuhandle, boolean canOpenInBrower,
                           boolean showShareMenuResult) {
        boolean hiddenMenus = (navigationMode == 1);
        if (!hiddenMenus) {
            toolbar.setItemVisible(R.id.menu_browser_more, showWebBrowser);
        }
        canShare = canOpenInBrower;

        if (localJsMenuhandle != null && localJsMenuhandle.size() > 0) {
            boolean back = localJsMenuhandle.contains("menu:openWithBrowser");
            toolbar.setItemVisible(R.id.sub_menu_open_with_browser, back);
            boolean refresh = localJsMenuhandle.contains("menu:refresh");
            toolbar.setItemVisible(R.id.sub_menu_refresh, refresh);

            if (back) {
                localJsMenuhandle.remove("menu:openWithBrowser");
            }
            if (refresh) {
                localJsMenuhandle.remove("menu:refresh");
            }

            toolbar.setItemVisible(R.id.sub_menu_share, localJsMenuhandle.size() > 0);
            menuHandler.setMenuKeys(localJsMenuhandle);
        } else {
            toolbar.setItemVisible(R.id.sub_menu_open_with_browser, true);
            toolbar.setItemVisible(R.id.sub_menu_refresh, true);
            toolbar.setItemVisible(R.id.sub_menu_share, true);
            menuHandler.setMenuKeys((List<String>) null);
        }
        hasNavigation = showShareMenuResult;
    }

    @Override
    public void updateShareData(JsResponse callback, WebShareData webShareData) {
        menuHandler.setWebView(callback);
        menuHandler.setWebData(webShareData);

        if (TextUtils.isEmpty(webShareData.channel)) {
            shareHelper.setContent(menuHandler);
            shareHelper.show();

        } else {
            String channel = webShareData.channel;
            if ("clMessage".equals(channel)) {

                shareHelper.share(ShareType.TYPE_CHEYOU);
            } else if ("wxMessage".equals(channel)) {

                shareHelper.share(ShareType.TYPE_WEIXIN);
            } else if ("wxTimeline".equals(channel)) {

                shareHelper.share(ShareType.TYPE_WEIXIN_CIRCLE);
            } else if ("qq".equals(channel)) {

                shareHelper.share(ShareType.TYPE_QQ);
            } else if ("sina".equals(channel)) {

                shareHelper.share(ShareType.TYPE_SINA);
            } else if ("sms".equals(channel)) {

                shareHelper.share(ShareType.TYPE_SMS);
            }
        }
    }

    @Override
    public void checkLogin(final String eventKey, final com.dratetia.support.clwebview.JsResponse response) {
        if (LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void cancel() {
                response.setCode(-1);
                sendResult(response);
            }

            @Override
            public void success() {
                fillLoginInfo(response);
            }
        })) {
            fillLoginInfo(response);
        } else if (!TextUtils.isEmpty(eventKey)) {
            EventLogger.logEventWithKey(context, "602_logreg", eventKey);
        }
    }

    @Override
    public void checkLoginWithColor(final String eventKey, String mainColor, final com.dratetia.support.clwebview.JsResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("come_from", eventKey);
        bundle.putString("mainColor", mainColor);

        if (LoginUtils.getInstance().checkLogin(context, bundle, new LoginUtils.OnLoginListener() {
            @Override
            public void cancel() {
                response.setCode(-1);
                sendResult(response);
            }

            @Override
            public void success() {
                fillLoginInfo(response);
            }
        })) {
            fillLoginInfo(response);
        } else if (!TextUtils.isEmpty(eventKey)) {
            EventLogger.logEventWithKey(context, "602_logreg", eventKey);
        }
    }

    @Override
    public void logout(com.dratetia.support.clwebview.JsResponse response) {
        loginCallback = response;

        UserInfoPrefs.clear(context);
        CourierNavigator.logout();
    }

    @Override
    public void getWechatUserInfo(final com.dratetia.support.clwebview.JsResponse response) {
        if (UserInfoPrefs.isLogin(context)) {
            ApiClient.createService(DratetiaApi.class).getWechatBind("your_wechat_app_id").enqueue(new ApiCallback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response1) {
                    JsonObject jsonObject = response1.body();
                    if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsInt() == 1) {
                        if (jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            response.setCode(1);
                            response.put("wxappid", "your_wechat_app_id");
                            response.put("uid", data.get("uid").getAsString());
                            response.put("oauthid", data.get("oauthid").getAsString());
                            response.put("unionid", data.get("unionid").getAsString());
                            sendResult(response);
                        } else {
                            loginWithWechat(response);
                        }
                    }
                }
            });
        } else {
            response.setCode(-1);
            sendResult(response);
        }
    }

    @Override
    public void getPhoneNumber(final com.dratetia.support.clwebview.JsResponse response) {
        if (!UserInfoPrefs.isLogin(context)) {
            response.setCode(-1);
            sendResult(response);
            return;
        }
        String phone = AccountManager.getPhone(context);
        if (!TextUtils.isEmpty(phone) && !"0".equals(phone)) {
            response.setCode(1);
            response.put("phone", phone);
            sendResult(response);
        } else {
            bindPhoneCallback = response;
            CourierNavigator.startBindPhone(browserFragment.getActivity(), "");
        }
    }

    @Override
    public void isLoggedIn(com.dratetia.support.clwebview.JsResponse response) {
        if (UserInfoPrefs.isLogin(context)) {
            String phone = AccountManager.getPhone(context);
            response.put("code", !TextUtils.isEmpty(phone) ? 1 : 0);
            sendResult(response);
        } else {
            response.setCode(-1);
            sendResult(response);
        }
    }

    @Override
    public void scanQrCode(com.dratetia.support.clwebview.JsResponse response) {
        qrScanCallback = response;

        Intent intent = new Intent(context, CLCaptureActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("scan_type", 16);

        browserFragment.startActivityForResult(intent, 0x06);
    }

    @Override
    public void openNewsPage(String url, com.dratetia.support.clwebview.JsResponse response) {
        Intent newsIntent = new Intent(context, CommonBrowserActivity.class);
        newsIntent.putExtra("news_url", url);
        if (!TextUtils.isEmpty(extraInjectJs)) {
            newsIntent.putExtra("extra_inject_js", extraInjectJs);
        }

        CommonBrowserActivity.startIntent(context, newsIntent);

        response.setCode(1);
        sendResult(response);
    }

    @Override
    public void openWechatWebView(String url, com.dratetia.support.clwebview.JsResponse response) {
        shareCallback = response;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "your_wechat_app_id");

        if (api.isWXAppInstalled()) {
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;

            api.sendReq(req);
        } else {
            response.setCode(2);
            response.setMessage("微信未安装");
        }
    }

    /**
     * 选图片
     *
     * @param type     0为弹框选择
     * @param response
     */
    @Override
    public void pickPhoto(int type, final com.dratetia.support.clwebview.JsResponse response) {
        this.isPhotoCapture = false;
        photoPickerCallback = response;
        pendingRequestCode = 1001;

        if (type == 0) {
            final ArrayList<DialogItem> itemList = new ArrayList<>();

            DialogItem item1 = new DialogItem();
            item1.setText("相册");
            DialogItem item2 = new DialogItem();
            item2.setText("拍照");

            itemList.add(item1);
            itemList.add(item2);

            final ButtonListDialog dialog = new ButtonListDialog(context, "选择图片", R.color.common_desc, itemList);
            dialog.setButtonListener(new ButtonListDialog.ButtonClickListener() {
                @Override
                public void onItemClick(int index) {

                    switch (index) {
                        case 0: {

                            if (browserFragment instanceof PhotoFragment) {
                                browserFragment.getTakePhoto()
                                        .album()
                                        .count(1)
                                        .done()
                                        .crop()
                                        .start();
                            }
                            break;
                        }
                        case 1: {

                            if (browserFragment instanceof PhotoFragment) {
                                browserFragment.getTakePhoto()
                                        .camera()
                                        .count(1)
                                        .done()
                                        .crop()
                                        .done()
                                        .compress()
                                        .start();
                            }
                            break;
                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    response.setCode(2);
                    sendResult(response);
                }
            });
            dialog.show();

        } else if (type == 1) {
            if (browserFragment instanceof PhotoFragment) {
                browserFragment.getTakePhoto()
                        .camera()
                        .count(1)
                        .done()
                        .crop()
                        .done()
                        .compress()
                        .start();
            }
        } else if (type == 2) {
            if (browserFragment instanceof PhotoFragment) {
                browserFragment.getTakePhoto()
                        .album()
                        .count(1)
                        .done()
                        .compress()
                        .maxSize(200)
                        .start();
            }
        }
    }

    /**
     * 拍照
     *
     * @param type     1是驾驶证，0是行驶证，2是身份证
     * @param response
     */
    @Override
    public void takeCardPhoto(int type, int faceType, com.dratetia.support.clwebview.JsResponse response) {
        this.isPhotoCapture = true;
        String name = null;
        int[] frames = null;
        pendingRequestCode = 1004;
        uploadCallback = response;

        if (type == 1) {
            name = "驾驶证";

            if (faceType == 1) {
                frames = new int[]{R.drawable.camera_driving_license_bg};
            } else {
                frames = new int[]{R.drawable.camera_driving_license_inverse_bg};
            }
        } else if (type == 0) {
            name = "行驶证";

            if (faceType == 1) {
                frames = new int[]{R.drawable.camera_frame_bg};
            } else {
                frames = new int[]{R.drawable.camera_frame_inverse_bg};
            }
        } else if (type == 2) {
            name = "身份证";

            if (faceType == 1) {
                frames = new int[]{R.drawable.camera_id_card_bg};
            } else {
                frames = new int[]{R.drawable.camera_id_card_inverse_bg};
            }
        }

        String desc = faceType == 1 ? context.getString(R.string.camera_bottom_desc, name) : context.getString(R.string.camera_bottom_inverse_desc, name);
        if (!TextUtils.isEmpty(name) && browserFragment instanceof PhotoFragment) {
            browserFragment.getTakePhoto()
                    .camera()
                    .count(1)
                    .tips(desc)
                    .frames(frames)
                    .start();
        }
    }

    /**
     * 获取定位
     */
    @Override
    public void getLocation(com.dratetia.support.clwebview.JsResponse response) {
        SharedPreferences preferences = LocalCityHelper.getPrefs(context);
        String gcjLat = preferences.getString("pre_location_lat", null);
        if (TextUtils.isEmpty(gcjLat)) {
            response.setCode(-1);
            sendResult(response);
            return;
        }

        String gcjLy = preferences.getString("pre_location_lng", null);
        String country = preferences.getString("pre_location_country", null);
        String province = preferences.getString("pre_location_province", null);
        String city = preferences.getString("pre_location_city", null);
        String district = preferences.getString("pre_location_district", null);
        String address = preferences.getString("pre_location_address", null);
        String adcode = preferences.getString("pre_location_adcode", null);
        String loactionAdCode = preferences.getString("pre_location_city_code", null);

        response.put("gcjLat", gcjLat);
        response.put("gcjLng", gcjLy);
        response.put("gaodCityCode", loactionAdCode);
        response.put("gdAdCode", adcode);
        response.put("country", country);
        response.put("province", province);
        response.put("city", city);
        response.put("district", district);
        response.put("address", address);
        response.setCode(1);

        sendResult(response);
    }

    @Override
    public void closePage(com.dratetia.support.clwebview.JsResponse response) {
        if (browserFragment.getActivity() != null) {
            browserFragment.getActivity().finish();
        }
        sendResult(response);
    }

    @Override
    public void finishPage(com.dratetia.support.clwebview.JsResponse response) {
        if (browserFragment.getActivity() != null) {
            browserFragment.getActivity().finish();
        }
        sendResult(response);
    }

    @Override
    public void setToolbarVisible(boolean visibility, com.dratetia.support.clwebview.JsResponse response) {
        toolbar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        StatusBarUtils.setTranslucentStatusBar(browserFragment.getActivity(), !visibility);

        sendResult(response);
    }

    /**
     * 开始或停止刷新，开始后20秒内未停止则自动停止并回调-1
     *
     * @param isEnable 开始或者停止刷新
     * @param response js回调类，用户回调状态
     */
    @Override
    public void setRefreshing(boolean isEnable, final com.dratetia.support.clwebview.JsResponse response) {
        if (isEnable) {

            refreshLayout.autoRefresh();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.refreshComplete();
                    response.setCode(-1);
                    sendResult(response);
                }
            }, TimeUnit.SECONDS.toMillis(20));
        } else {

            mainHandler.removeCallbacksAndMessages(null);
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void startPay(String orderId, String payFor, String channels, final String returnUrl, final com.dratetia.support.clwebview.JsResponse response) {
        String[] payChannels = channels.split(",");
        PayLauncher.create()
                .prepare(browserFragment.getActivity(), orderId, payFor)
                .setChannels(payChannels)
                .setListener(new PayListener() {
                    @Override
                    public void onSuccess() {
                        if (response != null) {
                            response.setCode(1);
                            sendResult(response);
                        }
                        if (!TextUtils.isEmpty(returnUrl)) {
                            String url;
                            if (returnUrl.contains("?")) {
                                url = returnUrl + "&status=1";
                            } else {
                                url = returnUrl + "?status=1";
                            }
                            webView.loadUrl(url);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AdLog.d("支付错误码: " + code);
                        if (response != null) {
                            response.setCode(code);
                            sendResult(response);
                        }
                        if (!TextUtils.isEmpty(returnUrl)) {
                            String url;
                            if (returnUrl.contains("?")) {
                                url = returnUrl + "&status=" + code;
                            } else {
                                url = returnUrl + "?status=" + code;
                            }
                            webView.loadUrl(url);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onChannelSelected(PayType payType) {

                    }

                    public void onPayRecharge() {
                        UserWalletActivity.enterWalletMainActivity(context);
                    }
                })
                .convertRefundToBalance()
                .getLauncher().resumePay();
    }

    @Override
    public void logEvent(String id, String key) {
        EventLogger.logEventWithKey(context, id, key);
    }

    @Override
    public void requestLogin(final com.dratetia.support.clwebview.JsResponse response) {
        if (LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void cancel() {
                response.setCode(-1);
                response.setMessage("已取消登录");
                sendResult(response);
            }

            @Override
            public void success() {
                response.setMessage("用户已登陆");
                sendResult(response);
            }
        })) {
            response.setMessage("用户已登陆");
            sendResult(response);
        }
    }

    @Override
    public void setMiddleTitle(String title) {
        this.middleTitle = title;
        toolbar.setMiddleTitle(title);
    }

    @Override
    public void setNavigationMenu(String title, String icon, final String callbackKey, final com.dratetia.support.clwebview.JsResponse response) {
        toolbar.getMenu().clear();
        View old = toolbar.findViewById(R.id.navigation_custom_img_menu);
        if (old != null) {
            toolbar.removeView(old);
        }

        if (!TextUtils.isEmpty(title)) {
            MenuItem item = toolbar.getMenu().add(0, 0, 0, title);

            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (!TextUtils.isEmpty(callbackKey)) {
                        CLWebView.evaluateJs(webView, callbackKey + "();");
                    }
                    if (response != null) {
                        response.setCode(1);
                        sendResult(response);
                    }
                    return true;
                }
            });
        }
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(icon)) {
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.navigation_custom_img_menu);

            int size = DensityUtils.dpToPx(32.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            int margin = DensityUtils.dpToPx(8.0f);
            layoutParams.rightMargin = margin;
            imageView.setLayoutParams(layoutParams);

            toolbar.addView(imageView);

            ImageLoader.display(context, new ImageRequest.Builder().url(icon).into(imageView).placeholder(ColorDrawables.placeholder).build());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(callbackKey)) {
                        CLWebView.evaluateJs(webView, callbackKey + "();");
                    }
                    if (response != null) {
                        response.setCode(1);
                        sendResult(response);
                    }
                }
            });
        }
    }

    @Override
    public void handleUri(final Uri uri) {

        if (!AccountManager.isLoggedIn(context)) {
            AdLog.d("openApiGetToken: start login");

            LoginUtils.getInstance().checkLogin(context, new LoginUtils.OnLoginListener() {
                @Override
                public void success() {
                    AdLog.d("openApiGetToken: success");
                    webView.setLoginInfo(AccountManager.getUid(context), AccountManager.getToken(context));
                    webView.loadUrl(uri.toString());
                }
            });
        } else {
            AdLog.d("openApiGetToken: login");

            webView.setLoginInfo(AccountManager.getUid(context), AccountManager.getToken(context));
            webView.loadUrl(uri.toString());
        }
    }

    @Override
    public void scanCarNo(String typeFlag, com.dratetia.support.clwebview.JsResponse response) {
        scanCallback = response;

        Intent intent = new Intent(context, CLCaptureActivity.class);
        if (!typeFlag.equals("false")) {
            intent.putExtra("type", 1);
            useTransId = false;
        } else {
            intent.putExtra("type", 2);
            useTransId = true;
        }

        browserFragment.startActivityForResult(intent, 0x05);
    }

    @Override
    public void getCarType(com.dratetia.support.clwebview.JsResponse response) {
        carTypeCallback = response;

        CarTypeListActivity.startFromFragment(browserFragment, 1028);
    }

    @Override
    public void getCarModel(String seiresId, com.dratetia.support.clwebview.JsResponse response) {
        carModelCallback = response;

        CarModelListActivity.start(browserFragment, seiresId, 1029, false);
    }

    @Override
    public void faceVerify(final com.dratetia.support.clwebview.JsResponse response) {
        FaceVerifyLauncher.verifyLiveness(browserFragment, new FaceVerifyLauncher.ResultCallback() {
            @Override
            public void onResult(boolean status) {
                if (status) {
                    response.put("license", 1);
                    sendResult(response);
                } else {
                    response.put("license", -1);
                    sendResult(response);
                }
            }
        });
    }

    @Override
    public void faceVerifyConfirm(String name, String idNumber, com.dratetia.support.clwebview.JsResponse response) {
        scanResultCallback = response;

        FaceVerifyLauncher.startConfirm(browserFragment, name, idNumber);

    }

    @Override
    public void faceSideVerify(String type, String url, com.dratetia.support.clwebview.JsResponse response) {
        scanCodeCallback = response;

        FaceVerifyLauncher.startSide(browserFragment, type, url);
    }

    @Override
    public void faceIdCardVerify(String name, String idNum, String idCardFront, String idCardBack, com.dratetia.support.clwebview.JsResponse response) {
        calendarAddCallback = response;

        FaceVerifyLauncher.startIdCard(browserFragment, name, idNum, idCardFront, idCardBack);
    }

    @Override
    public void getDeviceInfo(com.dratetia.support.clwebview.JsResponse response) {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

        executor.execute(() -> fetchDeviceInfo(response));
    }

    private void fetchDeviceInfo(com.dratetia.support.clwebview.JsResponse response) {
        String deviceInfo = DeviceInfoCollector.toDeviceInfoJson(context);
        if (browserFragment.getActivity() == null) {
            return;
        }
        browserFragment.getActivity().runOnUiThread(() -> bindUserInfo(deviceInfo, response));
    }

    private void bindUserInfo(String deviceInfo, com.dratetia.support.clwebview.JsResponse response) {
        if (!TextUtils.isEmpty(deviceInfo)) {
            ApiClient.createService(LoanApi.class).uploadDeviceInfo(deviceInfo).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response1) {
                    BaseResponse baseResponse = response1.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            response.setCode(1);
                            response.put("code", "1");
                        } else {
                            response.setCode(1);
                            response.put("code", "-1");
                        }
                        sendResult(response);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                    response.setCode(1);
                    response.put("code", "-1");
                    sendResult(response);
                }
            });
        } else {
            response.setCode(1);
            response.put("code", "-1");
            sendResult(response);
        }
    }

    @Override
    public void checkAuthState(com.dratetia.support.clwebview.JsResponse response) {
        response.setCode(1);
        response.put("code", "-1");
        sendResult(response);
    }

    @Override
    public void onFileUri(Uri uri) {
        if (null != webViewCallback) {
            webViewCallback.onFileUri(uri);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != webViewCallback) {
            webViewCallback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        browserFragment.showErrorPage(failingUrl);
    }

    @Override
    public void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (null != webViewCallback) {
            webViewCallback.onSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (null != webViewCallback) {
            webViewCallback.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (null != webViewCallback) {
            webViewCallback.onTitleChanged(title);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        if (null != webViewCallback) {
            return webViewCallback.shouldInterceptUrl(view, url);
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (null != webViewCallback) {
            return webViewCallback.shouldInterceptRequest(view, request);
        }
        return null;
    }

    @Override
    public String rewriteUrl(WebView view, String url, boolean isInit) {
        if (null != webViewCallback) {
            return webViewCallback.rewriteUrl(view, url, isInit);
        }
        return null;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        return browserFragment.handleUrl(url, false, false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (null != webViewCallback) {
            webViewCallback.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (FileChooserHelper.getInstance().onShowFileChooser(webView, filePathCallback, browserFragment, fileChooserParams)) {
            return true;
        }

        this.filePathCallbacks = filePathCallback;
        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            showImagePicker(true, true);
            return true;
        }

        showImagePicker(true, false);
        return true;
    }

    public void onLoginEvent(LoginEvent event) {
        if (event.type == 1) {
            String token = AccountManager.getToken(context);
            String uid = AccountManager.getUid(context);
            if (webView != null) {
                webView.setLoginInfo(uid, token);
            }

            if (loginCallback != null) {
                loginCallback.setCode(1);
                loginCallback.put("uid", TextUtils.equals("-1", uid) || uid == null ? "" : uid);
                loginCallback.put("token", token);
                loginCallback.put("nickname", AccountManager.getNick(context));
                loginCallback.put("avatar", AccountManager.getAvatar(context));

                sendResult(loginCallback);

                loginCallback = null;
            }
        }
    }

    protected void handleBindPhoneSuccess(Intent intent) {
        String action = intent.getAction();
        if ("receiver_bind_phone_success".equals(action) && bindPhoneCallback != null) {
            String phone = AccountManager.getPhone(context);
            bindPhoneCallback.setCode(1);
            bindPhoneCallback.put("phone", phone);
            sendResult(bindPhoneCallback);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            resetPendingCallbacks();
            return;
        }

        if (0x01 == requestCode) {
            if (null != filePathCallback && null != intent && null != intent.getData()) {
                filePathCallback.onReceiveValue(intent.getData());
                filePathCallback = null;
                return;
            }
            resetPendingCallbacks();

        } else if (0x02 == requestCode) {
            if (null != filePathCallbacks && null != intent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        Uri[] uris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uris[i] = clipData.getItemAt(i).getUri();
                        }
                        if (uris.length > 0) {
                            filePathCallbacks.onReceiveValue(uris);
                        } else {
                            filePathCallbacks.onReceiveValue(null);
                        }

                    } else {
                        Uri uri = intent.getData();
                        if (null != uri) {
                            Uri[] uris = new Uri[1];
                            uris[0] = uri;
                            filePathCallbacks.onReceiveValue(uris);
                        } else {
                            filePathCallbacks.onReceiveValue(null);
                        }
                    }
                }
                filePathCallbacks = null;
                return;
            }
            resetPendingCallbacks();

        } else if (0x03 == requestCode) {
            // 拍照
            if (null == filePathCallback) {
                return;
            }
            if (null == tempPhotoFile || !tempPhotoFile.exists() || !tempPhotoFile.isFile()) {
                filePathCallback.onReceiveValue(null);
                tempPhotoFile = null;
                filePathCallback = null;
                return;
            }

            File cacheFile = BitmapUtils.compressToCacheFile(context, tempPhotoFile);
            Uri uri = Uri.fromFile(cacheFile);
            filePathCallback.onReceiveValue(uri);
            tempPhotoFile = null;
            filePathCallback = null;

        } else if (0x04 == requestCode) {
            if (null == filePathCallbacks) {
                return;
            }
            if (null == tempPhotoFile || !tempPhotoFile.exists() || !tempPhotoFile.isFile()) {
                filePathCallbacks.onReceiveValue(null);
                tempPhotoFile = null;
                filePathCallbacks = null;
                return;
            }

            File cacheFile = BitmapUtils.compressToCacheFile(context, tempPhotoFile);
            Uri file = Uri.fromFile(cacheFile);
            if (null != file) {
                Uri[] uris = new Uri[1];
                uris[0] = file;
                filePathCallbacks.onReceiveValue(uris);
            } else {
                filePathCallbacks.onReceiveValue(null);
            }
            tempPhotoFile = null;
            filePathCallbacks = null;

        } else if (0x05 == requestCode) {

            String carNo = intent.getStringExtra("scan_no");
            String transId = intent.getStringExtra("trans_id");
            if (useTransId && EmptyChecks.isNotNull(transId)) {
                scanCallback.put("transId", transId);
            }
            scanCallback.put("carNo", carNo);
            scanCallback.setCode(1);
            sendResult(scanCallback);

        } else if (0x06 == requestCode) {

            String car = intent.getStringExtra("scan_no");
            if (null != car) {
                qrScanCallback.setCode(1);
                qrScanCallback.put("value", car);

                sendResult(qrScanCallback);
            }
        } else if (0x08 == requestCode) {
            int code = intent.getIntExtra("code", -1);
            scanResultCallback.put("code", code);
            sendResult(scanResultCallback);
        } else if (0x09 == requestCode) {
            int code = intent.getIntExtra("code", -1);
            scanCodeCallback.put("code", code);
            sendResult(scanCodeCallback);
        } else if (0x0a == requestCode) {
            int code = intent.getIntExtra("code", -1);
            calendarAddCallback.put("code", code);
            sendResult(calendarAddCallback);
        } else if (0x0b == requestCode) {

            String name = intent.getStringExtra("name");
            String phone = intent.getStringExtra("phone");

            contactCallback.put("name", name);
            contactCallback.put("phone", phone);
            sendResult(contactCallback);
        } else if (1029 == requestCode) {
            CarStyle carStyle = (CarStyle) intent.getSerializableExtra("entity");
            carModelCallback.setCode(1);
            carModelCallback.put("yiche_id", carStyle.yiche_id);
            carModelCallback.put("dratetia_id", carStyle.dratetia_id);
            carModelCallback.put("name", carStyle.name);
            carModelCallback.put("year", carStyle.year);
            sendResult(carModelCallback);

        } else if (1028 == requestCode) {
            CarCategory carCategory = (CarCategory) intent.getSerializableExtra("entity");
            if (null != carTypeCallback) {
                carTypeCallback.setCode(1);
                carTypeCallback.put("categoryId", carCategory.getCategory_id());
                carTypeCallback.put("parentCategoryName", carCategory.getParentCategoryName());
                carTypeCallback.put("categoryName", carCategory.getCategory_name());
                carTypeCallback.put("logo", carCategory.getPic2());
                sendResult(carTypeCallback);
            }
        }
    }

    protected void releaseResources() {
        if (null != payHelper) {
            payHelper.reset();
        }
        if (null != loadingTips) {
            loadingTips.dismiss();
        }
        if (null != userInfoCall) {
            userInfoCall.cancel();
        }
        if (null != tokenCall) {
            tokenCall.cancel();
        }
        if (null != unionIdCall) {
            unionIdCall.cancel();
        }

        adLoader.unregisterReceiver();
    }

    private void sendResult(final com.dratetia.support.clwebview.JsResponse response) {
        if (webView == null || response == null) return;

        final Looper myLooper = Looper.myLooper();
        final Looper mainLooper = Looper.getMainLooper();

        if (mainLooper == myLooper) {
            webView.sendJsResponse(response);
        } else {
            mainHandler.post(() -> deliverResult(response));
        }
    }

    private void deliverResult(com.dratetia.support.clwebview.JsResponse response) {
        webView.sendJsResponse(response);
    }

    private void fillLoginInfo(com.dratetia.support.clwebview.JsResponse response) {
        if (ActivityStateUtils.isDestroyed(browserFragment)) {
            return;
        }
        String token = AccountManager.getToken(context);
        String uid = AccountManager.getUid(context);
        if (webView != null) {
            webView.setLoginInfo(uid, token);
        }

        response.setCode(1);
        response.put("uid", TextUtils.equals("-1", uid) || uid == null ? "" : uid);
        response.put("token", token);
        response.put("nickname", AccountManager.getNick(context));
        response.put("avatar", AccountManager.getAvatar(context));

        sendResult(response);
    }

    private void uploadImage(String path) {
        loadingTips.showLoading("提交中...");
        File upFile = new File(path);
        File dest = BitmapUtils.compressToCacheFile(context, upFile);

        ApiClient.createService(PhotoUploadApi.class)
                .uploadPhoto(1, RequestBody.create(MediaType.parse("multipart/form-data"), dest))
                .enqueue(new Callback<ApiResponse<RecognizeResult>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<RecognizeResult>> call, Response<ApiResponse<RecognizeResult>> response) {
                        loadingTips.dismiss();
                        ApiResponse<RecognizeResult> body = response.body();
                        if (body.getCode() == 0 && body.getData() != null) {
                            String url = "https://images.example/" + body.getData().getTemp();
                            if (isPhotoCapture) {
                                uploadCallback.setCode(1);
                                uploadCallback.put("url", url);
                                sendResult(uploadCallback);
                            } else {
                                photoPickerCallback.setCode(1);
                                photoPickerCallback.put("url", url);
                                sendResult(photoPickerCallback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<RecognizeResult>> call, Throwable t) {
                        loadingTips.dismiss();
                    }
                });
    }

    private void showImagePicker(boolean getMulti, boolean isMulti) {
        final ArrayList<DialogItem> itemList = new ArrayList<>();

        DialogItem item1 = new DialogItem();
        item1.setText("相册");
        DialogItem item2 = new DialogItem();
        item2.setText("拍照");

        itemList.add(item1);
        itemList.add(item2);

        permissionRequested = false;
        final ButtonListDialog dialog = new ButtonListDialog(context, "上传图片", R.color.common_desc, itemList);
        final ButtonListDialog.ButtonClickListener listener = new ButtonListDialog.ButtonClickListener() {
            @Override
            public void onItemClick(int index) {
                tempPhotoFile = null;

                switch (index) {
                    case 0: {
                        permissionRequested = true;
                        int requestCode = getMulti ? 0x02 : 0x01;
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");

                        if (isMulti) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            }
                        }

                        browserFragment.startActivityForResult(Intent.createChooser(intent, "文件选择"), requestCode);
                        break;
                    }
                    case 1: {
                        permissionRequested = true;
                        PermissionUtils.requestStoragePermission(context, Manifest.permission.CAMERA, "相机权限",
                                granted -> {
                                    if (granted) {

                                        boolean storageAvailable = StorageUtils.isExternalStorageAvailable(true);
                                        File tempFile = CacheFiles.createTempFile(context, "jpg");
                                        if (null == tempFile || !storageAvailable) {
                                            resetPendingCallbacks();

                                            Tips.show(context, "对不起没有找到存储设备");
                                            return;
                                        }
                                        tempPhotoFile = tempFile;
                                        int requestCode = getMulti ? 0x04 : 0x03;
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileCompat.FileUriHelper.getUri(browserFragment.requireContext(), tempFile));
                                        browserFragment.startActivityForResult(intent, requestCode);
                                    } else {

                                        resetPendingCallbacks();
                                    }
                                });
                        break;
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        };

        dialog.setOnDismissListener(this::onPickerDismissed);
        dialog.setButtonListener(listener);
        dialog.show();
    }


    private void onPickerDismissed(DialogInterface dialogInterface) {
        if (!permissionRequested) {
            resetPendingCallbacks();
        }
    }

    private void loginWithWechat(final com.dratetia.support.clwebview.JsResponse response) {
        loadingTips.showLoading("正在连接微信...");

        FragmentActivity activity = browserFragment.getActivity();
        ShareClient.getInstance().authorize(activity, 4, new ShareCallback() {
            @Override
            public void onComplete(Bundle bundle) {
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("access_token"))) {
                    String accessToken = bundle.getString("access_token");
                    String unionId = bundle.getString("unionid");
                    String openId = bundle.getString("openid");

                    Map<String, String> map = new ParamMap();
                    map.put("wxappid", "your_wechat_app_id");
                    map.put("access_token", accessToken);
                    map.put("unionid", unionId);
                    map.put("openid", openId);

                    loadingTips.showLoading("正在绑定...");

                    ApiClient.createService(DratetiaApi.class).bindWeixin(map).enqueue(new ApiCallback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response1) {
                            BaseResponse baseResponse = response1.body();
                            if (baseResponse.getCode() == 1) {
                                loadingTips.dismiss();

                                ApiClient.createService(DratetiaApi.class).getWechatBind("your_wechat_app_id").enqueue(new ApiCallback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response1) {
                                        JsonObject jsonObject = response1.body();
                                        if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsInt() == 1) {
                                            if (jsonObject != null && jsonObject.has("code") && jsonObject.get("code").getAsInt() == 1) {
                                                if (jsonObject.has("data")) {
                                                    JsonObject data = jsonObject.getAsJsonObject("data");
                                                    response.setCode(1);
                                                    response.put("uid", data.get("uid").getAsString());
                                                    response.put("oauthid", data.get("oauthid").getAsString());
                                                    response.put("unionid", data.get("unionid").getAsString());
                                                    sendResult(response);
                                                } else {
                                                    loginWithWechat(response);
                                                }
                                            }
                                        }
                                    }
                                });

                            } else {
                                loadingTips.showFail(baseResponse.getMsg());
                            }
                        }
                    });
                } else {
                    loadingTips.showFail("授权失败");
                }
            }

            @Override
            public void onCancel() {
                loadingTips.showFail("授权被取消");
            }

            @Override
            public void onError(int i, String s) {
                loadingTips.showFail("授权出错,错误码：" + i + ",请重试");
            }
        });
    }

    @Override
    public void getLoginStatus(JsResponse response) {
        if (UserInfoPrefs.isLogin(context)) {
            response.setMessage("用户已登陆");
            sendResult(response);
        } else {
            response.setCode(-1);
            response.setMessage("用户未登陆");
            sendResult(response);
        }
    }

    /**
     * 获取授权Token相关信息，未授权时弹框请求用户授权
     */
    @Override
    public void getAccessToken(String type, JsResponse response) {
        if (!UserInfoPrefs.isLogin(context)) {
            response.setCode(9998);
            response.setMessage("用户未登录");
            sendResult(response);
            return;
        }
        if (null != userInfoCall) {
            userInfoCall.cancel();
        }
        if (null != tokenCall) {
            tokenCall.cancel();
        }

        Uri uri = Uri.parse(webView.getUrl());
        String host = uri.getHost();

        CouponApi service = ApiClient.createService(CouponApi.class);
        userInfoCall = service.auth(type, host);
        tokenCall = service.getOpenApiToken(type, host);

        userInfoCall.enqueue(new Callback<ApiResponse<OpenApiAuthInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<OpenApiAuthInfo>> call, Response<ApiResponse<OpenApiAuthInfo>> response1) {
                if (ActivityStateUtils.isDestroyed(context)) {
                    return;
                }
                ApiResponse<OpenApiAuthInfo> data = response1.body();
                if (data != null) {
                    switch (data.getCode()) {
                        case 9000:
                            String accessToken = data.getData().access_token;
                            String unionUID = data.getData().unionUID;
                            String expires = data.getData().expires;

                            response.put("unionUID", unionUID);
                            response.put("accessToken", accessToken);
                            response.put("expires", expires);
                            sendResult(response);
                            break;
                        case 0:
                        case 9004:
                            final OpenApiAuthDialog authDialog = new OpenApiAuthDialog(context, data.getData());
                            authDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!tokenCall.isExecuted()) {

                                        tokenCall.enqueue(new Callback<ApiResponse<Map<String, String>>>() {
                                            @Override
                                            public void onResponse(Call<ApiResponse<Map<String, String>>> call, Response<ApiResponse<Map<String, String>>> response2) {
                                                ApiResponse<Map<String, String>> tokenResult = response2.body();
                                                if (tokenResult != null && tokenResult.getCode() == 0 && tokenResult.getData() != null) {
                                                    Map<String, String> resultMap = tokenResult.getData();
                                                    String accessToken = resultMap.get("access_token");
                                                    String unionUID = resultMap.get("unionUID");
                                                    String expires = resultMap.get("expires");
                                                    response.put("openID", unionUID);
                                                    response.put("unionUID", unionUID);
                                                    response.put("accessToken", accessToken);
                                                    response.put("expires", expires);
                                                    sendResult(response);
                                                } else {
                                                    response.setCode(tokenResult.getCode());
                                                    response.setMessage(tokenResult.getMessage());
                                                    sendResult(response);
                                                }
                                                authDialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(Call<ApiResponse<Map<String, String>>> call, Throwable t) {
                                                response.setCode(8002);
                                                response.setMessage("网络错误，请稍后重试");
                                                sendResult(response);
                                                authDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                            authDialog.setCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    authDialog.dismiss();

                                    response.setCode(8001);
                                    response.setMessage("用户拒绝");
                                    sendResult(response);
                                }
                            });
                            authDialog.show();
                            break;

                        default:
                            response.setCode(data.getCode());
                            response.setMessage(data.getMessage());
                            sendResult(response);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OpenApiAuthInfo>> call, Throwable t) {
                response.setCode(8002);
                response.setMessage("网络错误，请稍后重试");
                sendResult(response);
            }
        });
    }

    @Override
    public void getUnionId(String type, JsResponse response) {
        if (!UserInfoPrefs.isLogin(context)) {
            response.setCode(9998);
            response.setMessage("用户未登录");
            sendResult(response);
            return;
        }
        if (null != unionIdCall) {
            unionIdCall.cancel();
        }
        unionIdCall = ApiClient.createService(CouponApi.class).getOpenUid(type);
        unionIdCall.enqueue(new Callback<ApiResponse<Map<String, String>>>() {
            @Override
            public void onResponse(Call<ApiResponse<Map<String, String>>> call, Response<ApiResponse<Map<String, String>>> response1) {
                ApiResponse<Map<String, String>> data = response1.body();
                if (data.getCode() == 0) {
                    String unionUID = data.getData().get("unionUID");
                    response.put("unionUID", unionUID);
                    sendResult(response);
                } else {
                    response.setCode(data.getCode());
                    response.setMessage(data.getMessage());
                    sendResult(response);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Map<String, String>>> call, Throwable t) {
                response.setCode(8002);
                response.setMessage("网络失败，请稍后重试");
                sendResult(response);
            }
        });
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        final String[] resources = request.getResources();

        List<String> permissions = new ArrayList<>();
        for (String resource : resources) {
            if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                permissions.add(Manifest.permission.CAMERA);
            } else if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }

        if (permissions.size() > 0) {
            final String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);

            PermissionLauncher.requestPermissions(context, permissionArray, new ListCallback() {
                @Override
                public void onGranted(List<PermissionResult> grantedProfiles) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request.grant(resources);
                    }
                }

                @Override
                public void onRationale(List<PermissionResult> deniedProfiles) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request.deny();
                    }
                }

                @Override
                public void onDenied(List<PermissionResult> deniedProfiles) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        request.deny();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            request.grant(request.getResources());
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
        callback.invoke(s, true, false);
    }

    @Override
    public void addCalendarEvent(final String title, final String description, final String startDate, final String startTime, final String endDate, final String endTime, final Boolean isMonth, final com.dratetia.support.clwebview.JsResponse callback) {
        callback.setMessage("ok");

        PermissionLauncher.requestPermissions(context, new String[]{
                        android.Manifest.permission.WRITE_CALENDAR,
                        android.Manifest.permission.READ_CALENDAR},
                new ListCallback() {
                    @Override
                    public void onGranted(List<PermissionResult> grantedProfiles) {
                        boolean addSuc = false;
                        try {
                            addSuc = CalendarEventHelper.instance.addCalendarEvent(context, title, description, startDate, startTime, endDate, endTime, isMonth);
                        } catch (Exception ignored) {
                        }

                        callback.put("code", addSuc ? 1 : -1);
                        String content = addSuc ? "添加提醒成功" : "添加提醒失败";
                        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                        sendResult(callback);
                    }

                    @Override
                    public void onRationale(List<PermissionResult> deniedProfiles) {
                        callback.put("code", -1);
                        Toast.makeText(context, "添加日历提醒失败，请重试", Toast.LENGTH_SHORT).show();
                        sendResult(callback);
                    }

                    @Override
                    public void onDenied(List<PermissionResult> deniedProfiles) {
                        callback.put("code", -1);
                        Toast.makeText(context, "添加日历提醒失败，请至权限管理中，打开日历权限后重试", Toast.LENGTH_SHORT).show();
                        sendResult(callback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkCalendarEvent(final String title, final com.dratetia.support.clwebview.JsResponse callback) {
        PermissionLauncher.requestPermissions(context, new String[]{
                        android.Manifest.permission.WRITE_CALENDAR,
                        android.Manifest.permission.READ_CALENDAR},
                new ListCallback() {
                    @Override
                    public void onGranted(List<PermissionResult> grantedProfiles) {
                        boolean contain = CalendarEventHelper.instance.hasCalendarEvent(context, title);

                        callback.setMessage("ok");
                        callback.put("contain", contain ? 1 : 0);
                        sendResult(callback);
                    }

                    @Override
                    public void onRationale(List<PermissionResult> deniedProfiles) {
                        callback.put("code", -1);
                        sendResult(callback);
                    }

                    @Override
                    public void onDenied(List<PermissionResult> deniedProfiles) {
                        callback.put("code", -1);
                        sendResult(callback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteCalendarEvent(final String title, final com.dratetia.support.clwebview.JsResponse callback) {
        PermissionLauncher.requestPermissions(context, new String[]{
                        android.Manifest.permission.WRITE_CALENDAR,
                        android.Manifest.permission.READ_CALENDAR},
                new ListCallback() {
                    @Override
                    public void onGranted(List<PermissionResult> grantedProfiles) {
                        boolean delete = CalendarEventHelper.instance.deleteCalendarEvent(context, title);

                        callback.setMessage("ok");
                        callback.put("code", delete ? 1 : -1);

                        String content = delete ? "删除成功" : "删除失败";
                        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                        sendResult(callback);
                    }

                    @Override
                    public void onRationale(List<PermissionResult> deniedProfiles) {
                        callback.put("code", -1);
                        sendResult(callback);
                    }

                    @Override
                    public void onDenied(List<PermissionResult> deniedProfiles) {
                        callback.put("code", -1);
                        sendResult(callback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setSystemUi(String key, com.dratetia.support.clwebview.JsResponse response) {
        Activity activity = browserFragment.getActivity();
        if (activity != null) {
            if (TextUtils.equals(key, "1")) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                response.setMessage("ok");
                response.put("code", 1);
            } else if (TextUtils.equals(key, "2")) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                response.setMessage("ok");
                response.put("code", 1);
            } else if (TextUtils.equals(key, "3")) {
                StatusBarUtils.setLightStatusBar(activity, false);
                response.setMessage("ok");
                response.put("code", 1);
            } else if (TextUtils.equals(key, "4")) {
                StatusBarUtils.setLightStatusBar(activity, true);
                response.setMessage("ok");
                response.put("code", 1);
            } else {
                response.setMessage("无法识别的类型");
                response.put("code", -1);
            }
        } else {
            response.setMessage("页面已关闭");
            response.put("code", -1);
        }

        sendResult(response);
    }

    @Override
    public void getStatusBarHeight(com.dratetia.support.clwebview.JsResponse response) {
        int height = StatusBarUtils.getStatusBarHeight(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (browserFragment.getActivity() != null && browserFragment.getActivity().getWindow() != null
                    && browserFragment.getActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                int inset = browserFragment.getActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
                height = Math.max(height, inset);
            }
        }
        response.put("height", height);
        sendResult(response);
    }

    @Override
    public void showOilAd(String url, String avatar, String poiName, String location, JsResponse response) {
        OilAdDialog oilAdDialog = new OilAdDialog(context);
        oilAdDialog.bindContent(browserFragment, url, avatar, poiName, location);
        oilAdDialog.show();
    }

    @Override
    public void postDynamic(String url, String dynamic, JsResponse response) {
        if (dynamic == null) {
            dynamic = "";
        }
        if (UrlHelper.isAppUrl(url)) {
            MediaType mediaType = MediaType.parse("text/html; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, dynamic);
            DynamicApi dynamicApi = ApiClient.createService(DynamicApi.class);
            dynamicApi.postDynamic(url, body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    response.setCode(1);
                    sendResult(response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    response.setCode(-1);
                    sendResult(response);
                }
            });
        }
    }

    // region OPEN AD
    @Override
    public void requestAds(String adIds, com.dratetia.support.clwebview.JsResponse response) {
        adManager.requestAdsByIds(adIds, response);
    }

    @Override
    public void playRewardAd(String adId, com.dratetia.support.clwebview.JsResponse response) {
        adManager.playRewardAd(adId, response);
    }

    @Override
    public void queryImageAds(String adId, com.dratetia.support.clwebview.JsResponse response) {
        adManager.queryImageAds(adId, response);
    }

    @Override
    public void showBannerAds(String adIds, com.dratetia.support.clwebview.JsResponse response) {
        adManager.showBannerAds(adIds, response);
    }

    @Override
    public void hideBannerAds(com.dratetia.support.clwebview.JsResponse response) {
        adManager.hideBannerAds(response);
    }

    @Override
    public void installApk(final String apkPath, final String schema, final com.dratetia.support.clwebview.JsResponse stateCallback, final com.dratetia.support.clwebview.JsResponse openCallback) {
        adLoader.installApk(apkPath, schema, stateCallback, openCallback);
    }

    @Override
    public void showCarGuardianDialog(String title, String desc, String confirmText, String cancelText, String jumpUrl, final com.dratetia.support.clwebview.JsResponse response) {
        adManager.showCarGuardianDialog(title, desc, confirmText, cancelText, jumpUrl, response);
    }

    @Override
    public void showCarStationTip(String mapJson, final com.dratetia.support.clwebview.JsResponse preResponse, final com.dratetia.support.clwebview.JsResponse nextResponse) {
        adManager.showCarStationTip(mapJson, preResponse, nextResponse);
    }

    @Override
    public void showDialogMessage(String message) {
        adManager.showDialogMessage(message);
    }

    @Override
    public void showCarStationTipAlt(String mapJson, final com.dratetia.support.clwebview.JsResponse goResponse, final com.dratetia.support.clwebview.JsResponse renewResponse) {
        adManager.showCarStationTipAlt(mapJson, goResponse, renewResponse);
    }
    //endregion

    @Override
    public void requestUploadContacts(final com.dratetia.support.clwebview.JsResponse response) {
        if (!AccountManager.isLoggedIn(context)) {
            response.setMessage("没有登录");
            response.put("uploadCode", -3);
            sendResult(response);
            return;
        }
        PermissionUtils.requestStoragePermission(context, Manifest.permission.READ_CONTACTS, "通讯录权限", granted -> uploadContacts(response, granted));
    }

    private void uploadContacts(com.dratetia.support.clwebview.JsResponse response, boolean granted) {
        if (granted) {
            new ContactUploader(b -> onContactsUploaded(response, b)).uploadContacts();
        } else {
            response.setMessage("没有通讯录权限");
            response.put("uploadCode", -2);
            sendResult(response);
        }
    }

    private Unit onContactsUploaded(com.dratetia.support.clwebview.JsResponse response, Boolean success) {
        if (success) {
            response.setMessage("上传成功");
            response.put("uploadCode", 1);
        } else {
            response.setMessage("上传失败");
            response.put("uploadCode", -1);
        }
        sendResult(response);
        return null;
    }

    @Override
    public void onCustomAction(String actionName, String params, String accessToken, String callback, com.dratetia.support.clwebview.JsResponse response) {

    }

    @Override
    public void onCustomActionTwo(com.dratetia.support.clwebview.JsResponse response) {

    }

    @Override
    public void onCustomActionThree(com.dratetia.support.clwebview.JsResponse response) {
    }

    private void resetPendingCallbacks() {
        if (null != filePathCallbacks) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        permissionRequested = false;
    }

    void onPhotoPicked(List<String> path) {
        if (pendingRequestCode == 1001 || pendingRequestCode == 1004) {
            uploadImage(path.get(0));
        }
    }

    void onPhotoError(Throwable e) {
        resetPendingCallbacks();
    }

    void onPhotoCanceled() {
        resetPendingCallbacks();
    }

    public interface WebViewCallback {

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        WebResourceResponse shouldInterceptUrl(WebView view, String url);

        String rewriteUrl(WebView webView, String url, boolean isOfflineUrl);

        void onFileUri(Uri uri);

        void onProgressChanged(WebView view, int newProgress);

        void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onTitleChanged(String title);

        void onPageFinished(WebView view, String url);

    }
}
