/*
 * Hosts the app's main tabbed screen. init builds the tab host, top ad, view models and EventBus
 * registration, runs the canary, update and permission checks, and afterInit then fills the tabs
 * from MainActivityViewModel and picks the starting tab. Badge counts reach the tab host from
 * AppStats LiveData, SellCarViewModel, EventBus events and direct network calls, so tabHost is
 * built before any of them are wired. The permission flow leads into the notify-guide dialog and
 * then the red-envelopes game. updateRobotStatus schedules a red-dot refresh on mHandler ten
 * seconds after each result, and onDestroy clears that handler.
 */
package cn.branonex.violationqueryverycool.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.analytics.Analytics;
import cn.branonex.common.voice.VoiceRecorder;
import cn.branonex.violationqueryverycool.api.BaojiaApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.event.IntValue;
import cn.branonex.violationqueryverycool.event.TypeCountData;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.ChannelTabModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.RedDotModel;
import cn.branonex.violationqueryverycool.model.UnreadComplainModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.LoginPrefs;
import cn.branonex.violationqueryverycool.model.WelfareModels.WelfareAndOrder;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.AssistantServiceActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.event.MainTabEvent;
import cn.branonex.violationqueryverycool.ui.tab_main.utils.TabStats;
import cn.branonex.violationqueryverycool.ui.tab_tools.LimitCityManager;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.AdDownloadHelper;
import cn.branonex.violationqueryverycool.utils.AppTimePrefs;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.ImageSaver;
import cn.branonex.violationqueryverycool.utils.IntentUtil;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.prefs.AskEntrancePref;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import com.dratetia.support.privacy.PrivacyPrefs;
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.viewModel.main.CarGuardianViewModel;
import cn.branonex.violationqueryverycool.viewModel.main.LocationViewModel;
import cn.branonex.violationqueryverycool.viewModel.main.MainActivityViewModel;
import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel;
import cn.branonex.violationqueryverycool.viewModel.tab.SellUsedCarTabViewModel;
import cn.branonex.violationqueryverycool.widget.CLTabHost;
import cn.branonex.violationqueryverycool.widget.customdialog.HomePermissionsDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.NotifyGuideDialogFragment;
import cn.branonex.violationqueryverycool.widget.servicehelper.RobotView;
import cn.branonex.violationqueryverycool.widget.servicehelper.RoundDividerBgView;
import cn.branonex.violationqueryverycool.widget.text.BitmapCache;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.login.courier.LoginSdkInitializer;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.CLAdData;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.view.EmptyAdView;
import com.dratetia.support.canaryrelease.CanaryReleaseListener;
import com.dratetia.support.canaryrelease.CanaryReleaseManager;
import com.dratetia.support.canaryrelease.model.CanaryReleaseInfo;
import com.dratetia.support.clupdate.UpdateChecker;
import com.dratetia.support.clupdate.UpdateInfo;
import com.dratetia.support.clupdate.UpdateListener;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.clwebview.MembershipEvent;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionResult;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.courier.SendResultListener;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import cn.branonex.violationqueryverycool.courier.forum.ForumRouter;
import cn.branonex.violationqueryverycool.utils.CarListNavigator;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SendResultListener so the send flow can ask this screen where to navigate;
 * initViewModels installs it as SendManager's listener.
 */
public class MainActivity extends BaseActivity implements SendResultListener {

    private MainTabHost tabHost;
    private SessionStore sessionStore;
    public Gson gson = new Gson();

    private RobotView robotView;
    /**
     * Extras from a specifiedTab intent, keyed by tab tag; the same map instance goes to
     * MainTabHost's constructor, so entries added later by handleSpecifiedTab are in the map the
     * tab host holds.
     */
    private Map<String, Bundle> tabExtras = new HashMap<>();
    private RoundDividerBgView roundDividerBg;

    private com.dratetia.support.ad.utils.AdHelper adHelper;
    private SellUsedCarTabViewModel sellUsedCarTabViewModel;
    private MainActivityViewModel mainViewModel;
    private SellCarViewModel sellCarViewModel;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press can only show the toast.
     */
    private long backTime = 0;
    /**
     * Set by the action_video_full_screen broadcast and cleared on return to portrait;
     * onConfigurationChanged hides the tabs in landscape only while it is true.
     */
    private boolean fullScreenPlay = false;

    /**
     * Adds the three broadcast actions that doReceive dispatches on.
     */
    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("action_login_cancel");
        intentFilter.addAction("receiver_loginout_success");
        intentFilter.addAction("action_video_full_screen");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Login cancel and logout both only need the AppStats badges recomputed.
        if ("action_login_cancel".equals(intent.getAction())) {
            AppStats.INSTANCE.refreshBadges();
        } else if ("receiver_loginout_success".equals(intent.getAction())) {
            AppStats.INSTANCE.refreshBadges();
        } else if ("action_video_full_screen".equals(intent.getAction())) {
            fullScreenPlay = true;
        }
    }

    /**
     * For a login event of type 1, reloads what depends on the account: unread counts, car data,
     * the VIP ad cache and the server privacy settings; other types are ignored.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.type == 1) {
            // 检查未读消息数
            fetchUnreadMessages();
            // Login uses clearAllAndSync, whereas checkLoginState at startup only calls
            // syncIfPending.
            CarSyncManager.INSTANCE.clearAllAndSync();
            AppTimePrefs.putBoolean(this, "loginBadgeDisableFlag", true);
            // 检查广告
            checkVipAd();

            //拉用户隐私设置
            fetchPrivacySettings();
        }

    }


    /**
     * Order matters: the view models and tabHost are created before initTopAd, loadData and
     * initViewModels, because their observers and callbacks write to tabHost and
     * locationViewModel.
     */
    @Override
    protected void init() {
        robotView = findViewById(R.id.rbv);
        roundDividerBg = findViewById(R.id.rdv);
        StatusBarUtils.setStatusBarColor(this, 0);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        mainViewModel = viewModelProvider.get(MainActivityViewModel.class);
        locationViewModel = viewModelProvider.get(LocationViewModel.class);

        LoginSdkInitializer.INSTANCE.init(CustomApplication.getAppContext());

        sessionStore = new SessionStore(this);

        // The tab host gets the shared tabExtras map; bind attaches the divider background and the
        // robot view to it.
        tabHost = new MainTabHost(this, tabExtras, (CLTabHost) findViewById(android.R.id.tabhost), R.id.realTabContent);
        tabHost.bind(findViewById(R.id.rdv), robotView);
        initTopAd();
        loadData();

        initViewModels();

        CourierManager.getInstance().notifyAppStart();

        // The @Subscribe methods below receive nothing until this runs; onDestroy unregisters.
        EventBus.getDefault().register(this);

        fetchOrderBadge();

        fetchPrivacySettings();
        // The launch intent goes through IntentUtil.openCommonBrowser here, and onNewIntent does
        // the same for later intents.
        IntentUtil.openCommonBrowser(this, getIntent());

        // One-shot flag: it is cleared before the ad is handled, so each time it is set the
        // home-page ad click runs at most once, even if the ad is missing.
        if (CommonStatusPref.getBoolean("dratetia_common_status", this, "whether_invoke_home_page_picture_url", false)) {
            CommonStatusPref.putBoolean("dratetia_common_status", this, "whether_invoke_home_page_picture_url", false);
            AdData ad = AdManager.INSTANCE.getAd("1047");
            if (ad != null) {
                // The callback marks the ad as shown on an empty placeholder view and logs the
                // landing URL when the ad is a CLAdData with a non-empty one; returning null
                // satisfies the Kotlin Unit return.
                AdDownloadHelper.INSTANCE.handleAdClick(this, ad, () -> {
                    ad.onShow(new EmptyAdView(MainActivity.this));
                    if (ad instanceof CLAdData && !TextUtils.isEmpty(((CLAdData) ad).getLandingUrl())) {
                        EventLogger.logEventWithKey(this, "", "" + ((CLAdData) ad).getLandingUrl());
                    }
                    return null;
                });
            }
        }

        checkLoginState();

        // Badge observers are attached last, once tabHost exists.
        observeBadges();
    }

    /**
     * Connects four AppStats LiveData streams to the tab5 badge. Two of them set the badge text
     * count, and two toggle the dot as 1 or 0. Each handler returns null as its Kotlin Unit
     * result.
     */
    private void observeBadges() {
        OffNullObserver<Integer> tab4Observer = new OffNullObserver<>(this::updateTab5Count2);
        OffNullObserver<Boolean> tab5Observer = new OffNullObserver<>(this::setTab5Visible);
        OffNullObserver<Integer> tab5CountObserver = new OffNullObserver<>(this::updateTab5Count);
        OffNullObserver<Boolean> tab5VisibilityObserver = new OffNullObserver<>(this::setTab5Visibility);
        AppStats.INSTANCE.getLoginBadgeDotVisible().observe(this, tab5VisibilityObserver);
        AppStats.INSTANCE.getLoginBadgeCount().observe(this, tab5CountObserver);
        AppStats.INSTANCE.getMessageDotVisible().observe(this, tab5Observer);
        AppStats.INSTANCE.getMessageBadgeCount().observe(this, tab4Observer);
    }

    private Unit updateTab5Count2(Integer count) {
        tabHost.setBadgeText("tab5", count);
        return null;
    }

    private Unit setTab5Visible(Boolean visible) {
        // true becomes a badge value of 1 and false becomes 0.
        tabHost.setBadge("tab5", visible ? 1 : 0);
        return null;
    }

    private Unit updateTab5Count(Integer count) {
        tabHost.setBadgeText("tab5", count);
        return null;
    }

    private Unit setTab5Visibility(Boolean visibility) {
        tabHost.setBadge("tab5", visibility ? 1 : 0);
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Tab selection priority: the tab saved in onSaveInstanceState, then a specifiedTab from the
     * launch intent, then tab3 as the default.
     */
    @Override
    protected void afterInit(Bundle savedInstanceState) {
        String selectTab = savedInstanceState == null ? null : savedInstanceState.getString("tab");

        // This observer runs on every tabs emission, so each new tab list is followed by a fresh
        // selection using the same priority.
        mainViewModel.getTabs().observe(this, new OffNullObserver<>((it) -> {

            tabHost.setTabs(it);

            if (selectTab != null) {
                tabHost.selectTab(selectTab);
            } else if (!handleSpecifiedTab(getIntent())) {
                tabHost.selectTab("tab3");
            }

            return Unit.INSTANCE;
        }));

        // Starts the load whose result the observer above receives.
        mainViewModel.loadTabs();
    }

    private LocationViewModel locationViewModel;

    /**
     * Collects the missing permissions and decides whether to show HomePermissionsDialog; if both
     * location permissions are already granted, locating starts at once. Example: phone state and
     * location are missing, a request was recorded before, and location now returns false from
     * shouldShowRequestPermissionRationale. Location is then dropped, only phone state remains,
     * permissionRequested stays false, and the IP fallback runs.
     */
    private void requestPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // fine records that both location permissions were already granted before any request.
        boolean fine = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationViewModel.startLocating();
            fine = true;
        } else {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // After the first recorded request, permissions for which
        // shouldShowRequestPermissionRationale returns false are removed, so they are not
        // requested again.
        long lastRequestTime = MainPreferences.getPermissionsRequestTime();
        if (lastRequestTime > 0) {
            Iterator<String> iterator = permissionList.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, next)) {
                    iterator.remove();
                }
            }
        }

        // true only when the dialog asks for location permissions
        boolean permissionRequested = false;
        if (permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                || permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionRequested = true;
        }

        if (!permissionList.isEmpty()) {
            // The re-ask interval comes from remote config in milliseconds. The default 259200000
            // is three days, and an unparsable value keeps that default.
            String intervalStr = ConfigManager.getInstance().getString("main_permissions_request_interval");
            long interval = 259200000L;
            if (!TextUtils.isEmpty(intervalStr)) {
                try {
                    interval = Long.parseLong(intervalStr);
                } catch (Exception ignore) {
                }
            }
            // Example with the default interval and a last request at time T: a call at T plus two
            // days skips the dialog, and a call after T plus three days shows it. A
            // lastRequestTime of 0 makes the difference the whole current epoch time.
            if (System.currentTimeMillis() - lastRequestTime > interval) {
                String[] permissions = permissionList.toArray(new String[0]);
                // The dialog's listener runs the actual system request, and the notify guide waits
                // for that request's onComplete instead of being shown here.
                HomePermissionsDialog
                        .showPermissions(permissions, getSupportFragmentManager())
                        .setListener(() -> requestLocationPermissions(permissions));
            } else {
                showNotifyGuide();
                // No request happens in this run, so location no longer counts as requested and
                // the IP fallback below can run.
                permissionRequested = false;
            }
        } else {
            showNotifyGuide();
        }

        // Without granted location and without a pending location request, the location comes from
        // the IP lookup instead.
        if (!fine && !permissionRequested) {
            refreshLocation();
        }
    }

    /**
     * Sends the request through PermissionLauncher; onRequestPermissionsResult at the end of the
     * class forwards the system result so these callbacks fire. Any granted location permission
     * starts locating, and one that ends in rationale or denial falls back to the IP lookup.
     */
    private void requestLocationPermissions(String[] permissions) {
        PermissionLauncher.requestPermissions(this, permissions, new ListCallback() {
            @Override
            public void onGranted(@NonNull List<PermissionResult> grantedList) {
                for (PermissionResult result : grantedList) {
                    if (TextUtils.equals(result.permission, Manifest.permission.ACCESS_FINE_LOCATION)
                            || TextUtils.equals(result.permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        locationViewModel.startLocating();
                        break;
                    }
                }
            }

            @Override
            public void onRationale(@NonNull List<PermissionResult> list) {
                for (PermissionResult result : list) {
                    if (TextUtils.equals(result.permission, Manifest.permission.ACCESS_FINE_LOCATION)
                            || TextUtils.equals(result.permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        refreshLocation();
                        break;
                    }
                }
            }

            @Override
            public void onDenied(@NonNull List<PermissionResult> list) {
                for (PermissionResult result : list) {
                    if (TextUtils.equals(result.permission, Manifest.permission.ACCESS_FINE_LOCATION)
                            || TextUtils.equals(result.permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        refreshLocation();
                        break;
                    }
                }
            }

            // Runs once the request finishes. The notify guide follows, and the saved time drives
            // both the interval check and the rationale filter on the next requestPermissions
            // call.
            @Override
            public void onComplete() {
                showNotifyGuide();
                MainPreferences.savePermissionsRequestTime(System.currentTimeMillis());
            }
        });
    }

    private void refreshLocation() {
        locationViewModel.requestIpLocation();
    }


    /**
     * Shows the order icon only when data.maiche_order is 1 and the current tab is known and is
     * not tab2; any other value, or being on tab2, hides it. A missing data object throws
     * JSONException, which is only printed, and network failures change nothing.
     */
    private void fetchOrderBadge() {
        ApiClient.createService(BaojiaApi.class).getUserActions().enqueue(new Callback<JSONObject>() {

            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // The callback can arrive after the activity is destroyed, when tabHost views must
                // not be touched.
                if (ActivityStateUtils.isDestroyed(MainActivity.this)) {
                    return;
                }
                JSONObject json = response.body();
                if (json != null) {
                    try {
                        JSONObject data = json.getJSONObject("data");
                        int maicheOrder = data.optInt("maiche_order");
                        ImageView orderIcon = tabHost.getOrderIcon();
                        if (orderIcon != null) {
                            if (maicheOrder == 1) {
                                MainTabHost.TabInfo curTab = tabHost.getCurrentTab();
                                //当且仅当不在 报价tab才展示左上角消失Icon
                                if (curTab == null || TextUtils.equals("tab2", curTab.getTag())) {
                                    orderIcon.setVisibility(View.GONE);
                                } else {
                                    orderIcon.setVisibility(View.VISIBLE);
                                    orderIcon.setImageResource(R.drawable.icon_img_baojia_depreciate);
                                }
                            } else {
                                orderIcon.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
            }
        });
    }


    /**
     * An IntValue of 13 refetches the order badge; other values are ignored here.
     */
    @Subscribe
    public void onEvent(IntValue event) {
        if (event.value == 13) {
            fetchOrderBadge();
        }
    }

    /**
     * A new intent to the running activity gets the same browser and specified-tab handling as
     * launch, but without the tab3 fallback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IntentUtil.openCommonBrowser(this, intent);
        handleSpecifiedTab(intent);
    }

    /**
     * Returns true only when the intent has both a non-empty specifiedTab and extras. Those
     * extras, minus the specifiedTab key, are stored in tabExtras under that tab tag before
     * prepareTab runs. A non-empty selectedIndex is posted as a MainTabEvent together with
     * subTabIndex. A true result suppresses afterInit's tab3 default.
     */
    private boolean handleSpecifiedTab(Intent intent) {
        if (intent != null) {
            String specifiedTab = intent.getStringExtra("specifiedTab");
            if (!TextUtils.isEmpty(specifiedTab)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    extras.remove("specifiedTab");
                    tabExtras.put(specifiedTab, extras);
                    tabHost.prepareTab(specifiedTab);
                    String selectedIndex = extras.getString("selectedIndex");
                    String subTabIndex = extras.getString("subTabIndex");
                    if (!TextUtils.isEmpty(selectedIndex)) {
                        EventBus.getDefault().post(new MainTabEvent(selectedIndex, subTabIndex));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the canary check, the update check and the permission flow in that order; the update
     * check writes app_last_update_time synchronously, before showNotifyGuide can read it.
     */
    private void loadData() {
        checkCanaryRelease();
        checkAppUpdate();
        requestPermissions();
    }

    /**
     * Shows the notify guide once: only when app_last_update_time has been written and the pref
     * flag is unset, and the flag is set right after showing. The red-envelopes game check follows
     * whether or not the guide was shown.
     */
    private void showNotifyGuide() {
        long lastUpdateTime = AppTimePrefs.getLong(this, "app_last_update_time");
        boolean state = CommonStatusPref.isFlagSet(this, "pref_main_notify_guide_dialog");
        if (lastUpdateTime > 0 && !state) {
            NotifyGuideDialogFragment.show(this, "");
            CommonStatusPref.setFlag(this, "pref_main_notify_guide_dialog", true);
        }
        showRedEnvelopesGame();

    }

    private void showRedEnvelopesGame() {
        RedEnvelopesGameActivity.checkAndShow(this, success -> {
            // A false result falls through to the car sync or add-oil dialog check.
            if (!success) {
                CarSyncManager.INSTANCE.checkSyncOrShowAddOilDialog(this);
            }
        });
    }

    /**
     * An available canary build shows a dialog whose confirm action downloads its release link.
     * When none is available or the check fails, checkAppUpdate runs as a fallback. If loadData's
     * direct call has already moved app_last_update_time ten minutes ahead, that throttle skips
     * the fallback.
     */
    private void checkCanaryRelease() {
        CanaryReleaseManager.INSTANCE.checkForUpdate(this, new CanaryReleaseListener() {
            @Override
            public void onAvailable(CanaryReleaseInfo canaryReleaseInfo) {
                CanaryReleaseManager.INSTANCE.createDialog(canaryReleaseInfo, info -> {
                    ImageSaver.startDownload(MainActivity.this, info.getReleaseLink(), "内测版本更新");
                    return Unit.INSTANCE;
                }, 0).show(getSupportFragmentManager(), null);
            }

            @Override
            public void onUnavailable() {
                checkAppUpdate();
            }

            @Override
            public void onError(String s, Throwable throwable) {
                checkAppUpdate();
            }
        });
    }

    /**
     * 检查版本更新
     */
    private void checkAppUpdate() {

        // app_last_update_time holds the earliest time of the next check, not the last one: a
        // check runs only once the current time has passed it.
        long appLastUpdateTime = AppTimePrefs.getLong(this, "app_last_update_time");
        long delta = System.currentTimeMillis() - appLastUpdateTime;
        if (delta > 0) {
            // 检查更新
            String currentVersion = DeviceInfo.getVersionName(this);
            // Moving the time ten minutes ahead before the async check blocks repeat checks while
            // it runs and after a failure, since onFailure stores nothing.
            AppTimePrefs.putLong(this, "app_last_update_time", System.currentTimeMillis()
                    + 600000L);
            UpdateChecker.checkUpdate(this, currentVersion, new UpdateListener() {
                @Override
                public void onUpdate(UpdateInfo updateInfo) {
                    // The server interval is in seconds; for example, an interval of 86400 puts
                    // the next check one day after this response.
                    AppTimePrefs.putLong(MainActivity.this, "app_last_update_time", System.currentTimeMillis()
                            + Integer.valueOf(updateInfo.interval).intValue() * 1000L);

                    // An available update starts downloading at once through
                    // ImageSaver.startDownload, with an empty title.
                    ImageSaver.startDownload(MainActivity.this, updateInfo.downloadUrl, "");
                }

                @Override
                public void onNoUpdate(UpdateInfo updateInfo) {
                    AppTimePrefs.putLong(MainActivity.this, "app_last_update_time", System.currentTimeMillis()
                            + Integer.valueOf(updateInfo.interval).intValue() * 1000L);
                }

                @Override
                public void onFailure(Context context, UpdateInfo updateInfo) {
                }
            });
        }
    }

    /**
     * Installs this activity as SendManager's listener and connects the badge and red-dot view
     * models; each observer is bound to this activity's lifecycle.
     */
    private void initViewModels() {
        SendManager.getInstance().setListener(this);
        //检查未读信息
        fetchUnreadMessages();
        LimitCityManager.getInstance().init();
        //卖车红点

        sellCarViewModel = ViewModelProviders.of(this).get(SellCarViewModel.class);
        // Sell-car badge counts go to tab4, and requestBadge starts the fetch behind this
        // LiveData.
        sellCarViewModel.getBadgeCount().observe(this, this::updateTab4Count);
        sellCarViewModel.requestBadge();


        // Each red-dot result reaches updateRobotStatus, which schedules the next refreshRedDot.
        mainViewModel.getRedDotData().observe(this, this::updateRobotStatus);
        mainViewModel.refreshRedDot();

        carGuardianViewModel = ViewModelProviders.of(this).get(CarGuardianViewModel.class);
        // A guardian score toggles the tab host's visibility mode, and any state emission forces
        // it back to visible.
        carGuardianViewModel.getScore().observe(this, this::updateTopBarVisibility);
        carGuardianViewModel.getState().observe(this, this::onShowTabs);
    }

    /**
     * A null count is treated as 0 before it reaches the tab badge.
     */
    private void updateTab4Count(@Nullable Integer count) {
        count = count == null ? 0 : count;
        tabHost.setBadge("tab4", count);
    }


    /**
     * Runs on every red-dot emission. With data, it installs a click listener that logs by mapped
     * type, clears the current robot pref, resets the robot to status 0 and opens
     * AssistantServiceActivity; it then shows the mapped status, or 0 for unknown types. With or
     * without data, refreshMainData is posted ten seconds later. While refreshRedDot keeps
     * emitting, this repeats every ten seconds until onDestroy clears mHandler.
     */
    private void updateRobotStatus(@Nullable RedDotModel redDot) {
        if (redDot != null) {
            robotView.setOnClickListener((view) -> {
                if (mapRobotType(redDot.getType()) == 0) {
                    EventLogger.logEventWithKey(this, "", "");
                } else if (mapRobotType(redDot.getType()) == 1) {
                    EventLogger.logEventWithKey(this, "", "");
                    EventLogger.logEventWithKey(this, "", "");
                } else if (mapRobotType(redDot.getType()) == 3) {
                    EventLogger.logEventWithKey(this, "", "");
                    EventLogger.logEventWithKey(this, "", "");
                } else if (mapRobotType(redDot.getType()) == 2) {
                    EventLogger.logEventWithKey(this, "", "");
                    EventLogger.logEventWithKey(this, "", "");
                } else if (mapRobotType(redDot.getType()) == 4) {
                    EventLogger.logEventWithKey(this, "", "");
                    EventLogger.logEventWithKey(this, "", "");
                } else if (mapRobotType(redDot.getType()) == 5) {
                    EventLogger.logEventWithKey(this, "", "");
                    EventLogger.logEventWithKey(this, "", "");
                }
                AskEntrancePref.setCurrentRobot(view.getContext(), null);
                robotView.setCurrentTypeStatus(0);
                AssistantServiceActivity.start(view.getContext());
            });
            if (mapRobotType(redDot.getType()) > -1) {
                robotView.setCurrentTypeStatus(mapRobotType(redDot.getType()));
            } else {
                robotView.setCurrentTypeStatus(0);
            }
        }
        mHandler.postDelayed(this::refreshMainData, 10 * 1000);
    }

    private void refreshMainData() {
        mainViewModel.refreshRedDot();
    }

    /**
     * Scores strictly above 80 set the mode to GONE, and 80 or below set it to VISIBLE; for
     * example, 80.0 shows and 80.5 hides.
     */
    private void updateTopBarVisibility(Float score) {
        if (score > 80f) {
            tabHost.setVisibilityMode(View.GONE);
        } else {
            tabHost.setVisibilityMode(View.VISIBLE);
        }
    }

    private CarGuardianViewModel carGuardianViewModel;

    /**
     * Any state event resets the mode to VISIBLE, overriding an earlier high score.
     */
    private void onShowTabs(Unit unit) {
        tabHost.setVisibilityMode(View.VISIBLE);
    }


    /**
     * Maps the server type string to a RobotView status: 0 to 0, 1 to 2, 2 to 3, 3 to 1, and 4 and
     * 5 to themselves. Any other string, including null, gives -1; for example, type "2" shows
     * status 3.
     */
    private int mapRobotType(String type) {
        if (TextUtils.equals("0", type)) {
            return 0;
        } else if (TextUtils.equals("1", type)) {
            return 2;
        } else if (TextUtils.equals("2", type)) {
            return 3;
        } else if (TextUtils.equals("3", type)) {
            return 1;
        } else if (TextUtils.equals("4", type)) {
            return 4;
        } else if (TextUtils.equals("5", type)) {
            return 5;
        }
        return -1;
    }

    /**
     * 检查未读消息数
     */
    private void fetchUnreadMessages() {
        // Both requests below need a logged-in user; without one, no badge data is fetched.
        if (!UserInfoPrefs.isLogin(this)) {
            return;
        }

        // 检查未读消息
        ApiClient.createService(DratetiaApi.class).getUnreadComplains()
                .enqueue(new Callback<ApiResponse<UnreadComplainModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UnreadComplainModel>> call, Response<ApiResponse<UnreadComplainModel>> response) {
                        // Results that arrive after the activity is dead are dropped.
                        if (isActivityDead()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            ApiResponse<UnreadComplainModel> rsp = response.body();
                            // Only code 1 with data counts as success, and only a positive count
                            // is recorded, so a count of 0 leaves the stored badge unchanged.
                            if (rsp != null && rsp.getCode() == 1 && rsp.getData() != null) {
                                int unreadCount = rsp.getData().getUnreadCount();
                                if (unreadCount > 0) {
                                    sessionStore.updateBadge("-12", unreadCount);
                                    AppStats.INSTANCE.refreshBadges();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UnreadComplainModel>> call, Throwable t) {
                    }
                });

        // 获取福利和订单消息
        String discountCouponId = MessageBadgePrefs.getDiscountCouponId(this);
        String orderId = MessageBadgePrefs.getOrderId(this);
        if (!TextUtils.isEmpty(discountCouponId) || !TextUtils.isEmpty(orderId)) {
            ApiClient.createService(WelfareApi.class).getNewWelfareAndOrder(
                    TextUtils.isEmpty(discountCouponId) ? "0" : discountCouponId,
                    TextUtils.isEmpty(orderId) ? "0" : orderId).enqueue(new Callback<ApiResponse<WelfareAndOrder>>() {
                @Override
                public void onResponse(Call<ApiResponse<WelfareAndOrder>> call, Response<ApiResponse<WelfareAndOrder>> response) {
                    if (isActivityDead()) {
                        return;
                    }
                    ApiResponse<WelfareAndOrder> apiResponse = response.body();
                    if (apiResponse != null && apiResponse.getCode() == 1 && apiResponse.data != null) {
                        WelfareAndOrder welfareAndOrder = apiResponse.data;
                        int discount = welfareAndOrder.getNewWelfares() == null ? 0 : welfareAndOrder.getNewWelfares();
                        int order = welfareAndOrder.getNewOrders() == null ? 0 : welfareAndOrder.getNewOrders();
                        // The sum only decides whether anything is new. For example, 2 welfares
                        // and 3 orders give 5, so 2 is saved; 0 welfares and 3 orders save 0.
                        int totalDiscountCount = discount + order;
                        if (totalDiscountCount > 0) {
                            //只保存福利数量
                            MessageBadgePrefs.setDiscountCouponCount(MainActivity.this, discount);
                            AppStats.INSTANCE.refreshBadges();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<WelfareAndOrder>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * At startup, a logged-in user triggers a car sync only if CarSyncManager has one pending.
     */
    private void checkLoginState() {
        if (UserInfoPrefs.isLogin(this)) {
            CarSyncManager.INSTANCE.syncIfPending();
        }
    }

    /**
     * Success for this endpoint is code 0, unlike the code 1 checked by the other calls. A
     * saveHistory or saveCredentials of 2 stores true, any other non-null value stores false, and
     * null leaves that pref unchanged. The SMS reminder is recomputed from the local car-bind
     * phone setting whenever data is present, and all writes use the application context.
     */
    private void fetchPrivacySettings() {
        ApiClient.createService(MainApi.class).getPrivateStatus().enqueue(new Callback<ApiResponse<LoginPrefs>>() {
            @Override
            public void onResponse(Call<ApiResponse<LoginPrefs>> call, Response<ApiResponse<LoginPrefs>> response) {
                if (response.isSuccessful()) {
                    ApiResponse<LoginPrefs> body = response.body();
                    if (body != null && body.getCode() == 0) {
                        if (body.getData() != null) {
                            if (body.getData().saveHistory != null) {
                                PrivacyPrefs.setSaveHandledViolations(CustomApplication.getAppContext(),
                                        body.getData().saveHistory == 2);
                            }

                            if (body.getData().saveCredentials != null) {
                                PrivacyPrefs.setPaperIdentity(CustomApplication.getAppContext(),
                                        body.getData().saveCredentials == 2);
                            }
                            PrivacyPrefs.setSmsReminder(CustomApplication.getAppContext(),
                                    CommonStatusPref.getCarBindLoginPhoneNumber(CustomApplication.getAppContext()) == 2);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LoginPrefs>> call, Throwable t) {

            }
        });
    }

    /**
     * Attaches the top ad helper to main_top_layout, then loads the sell-car tab data for the
     * locally detected city.
     */
    private void initTopAd() {
        ViewGroup topContainer = findViewById(R.id.main_top_layout);
        adHelper = new com.dratetia.support.ad.utils.AdHelper(MainActivity.this);
        adHelper.attach(topContainer);
        sellUsedCarTabViewModel = ViewModelProviders.of(this).get(SellUsedCarTabViewModel.class);
        sellUsedCarTabViewModel.selectCity(LocalCityHelper.getCity(this));
        sellUsedCarTabViewModel.getTabData().observe(this, this::onSellTabChanged);
    }

    /**
     * A null model or empty show text leaves the current tab text in place.
     */
    private void onSellTabChanged(ChannelTabModel channelTabModel) {
        if (channelTabModel != null && !TextUtils.isEmpty(channelTabModel.getShowText())) {
            tabHost.setTabText(channelTabModel.getShowText());
        }
    }

    /**
     * Routes TypeCountData by name. The first branch sets tab2's badge. sellcar either switches to
     * tab4 when the key is type_to_tab or sets tab4's badge. Other names are ignored.
     */
    @Subscribe
    public void setBadgeEvent(TypeCountData typeCountData) {
        if (TextUtils.equals(typeCountData.getName(), "")) {
            tabHost.setBadge("tab2", typeCountData.getCount());
        } else if (TextUtils.equals(typeCountData.getName(), "sellcar")) {
            if (TextUtils.equals(typeCountData.key, "type_to_tab")) {
                tabHost.selectTab("tab4");
            } else {
                tabHost.setBadge("tab4", typeCountData.getCount());
            }
        }
    }

    /**
     * A successful membership payment marks the user VIP only while logged in, and a user-info
     * update clears the red dot.
     */
    @Subscribe
    public void onEvent(MembershipEvent affirmCharge) {
        String action = affirmCharge.action;
        if (TextUtils.equals("action_pay_membership_success", action)) {
            if (UserInfoPrefs.isLogin(this)) {
                UserInfoPrefs.setVIP(MainActivity.this);
            }
        } else if (TextUtils.equals("action_update_user_info", action)) {
            mainViewModel.clearRedDot();
        }
    }

    /**
     * Tabs are hidden only in landscape after the full-screen video broadcast, so a plain rotation
     * to landscape keeps them visible. Returning to portrait always shows them and ends
     * full-screen mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && fullScreenPlay) {
            tabHost.setVisibilityMode(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabHost.setVisibilityMode(View.VISIBLE);
            fullScreenPlay = false;
        }
    }

    /**
     * Every activity result is also forwarded to ShareClient.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShareClient.getInstance().release();
    }

    /**
     * Teardown order: pending handler callbacks go first, which stops the red-dot refresh loop.
     * Caches, the voice recorder, login state and sticky events are cleared next. EventBus is then
     * unregistered to match init, the AppStats observers are removed, and super.onDestroy runs
     * last.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        CourierManager.getInstance().notifyAppExit();
        SendManager.clearExpiredCache(MainActivity.this);
        // Keeps at most four entries in the files directory; see trimCacheFiles.
        trimCacheFiles(4);
        LoginUtils.getInstance().reset();
        VoiceRecorder.getInstance().destory();
        BitmapCache.getInstance().clearCache();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        System.gc();
        if (adHelper != null) {
            adHelper.release();
        }
        AppStats.INSTANCE.getTotalBadgeCount().removeObservers(this);
        AppStats.INSTANCE.getMessageBadgeCount().removeObservers(this);
        AppStats.INSTANCE.getMessageDotVisible().removeObservers(this);
        AppStats.INSTANCE.getLoginBadgeCount().removeObservers(this);
        AppStats.INSTANCE.getLoginBadgeDotVisible().removeObservers(this);

        // Stores 0 under car_violations_detail_ad_close when the home screen is destroyed.
        CommonStatusPref.putLong("dratetia_common_status", this, "car_violations_detail_ad_close", 0L);
        TabStats.clear();
        super.onDestroy();
    }

    // The send screens' listener (SendManager.setListener): where a sent topic, draft or forum opens.
    @Override
    public void openTopic(Context context, String topicId, String forumId) {
        ForumRouter.openSingleForumByFid(context, topicId, forumId);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the task.
     */
    @Override
    public void openHome(Context context) {
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void openDraft(Context context, String type) {
        ForumRouter.openDrafts(context);
    }

    @Override
    public void openForum(Context context, String fid) {
        ForumRouter.openMainArea(context, fid);
    }

    /** The submit service's notification tells the user; the home has nothing to add. */
    @Override
    public void onSuccess(SuccessModel model) {
    }

    /**
     * Send failures get no handling here either.
     */
    @Override
    public void onFail(FailModel model) {
    }

    /**
     * Car selection for the send flow opens the vote car picker with the given car ids.
     */
    @Override
    public void selectCars(Context context, String carIds) {
        CarListNavigator.openVoteSelectCar(context, carIds);
    }

    /** No fitting forum in the picker: the forum list to choose another. */
    @Override
    public void startSubmitIfIdle(Context context) {
        ForumRouter.openClassify(context);
    }

    /**
     * 清理缓存文件
     *
     * @param limit 留下多少条缓存文件
     */
    private void trimCacheFiles(int limit) {
        File file = new File(getFilesDir(), "");
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (i > limit - 1) {
                        File f = files[i];
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Every back key event is consumed, so the framework never handles back here. In landscape,
     * back only returns to portrait. Otherwise, only the first down event acts: the current tab's
     * fragment may consume it through BackPressInterceptor, and if it doesn't, the double-press
     * exit runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    boolean consumedInFragment = false;
                    MainTabHost.TabInfo curTab = tabHost.getCurrentTab();
                    if (curTab != null) {
                        Fragment fragment = curTab.getFragment();
                        if (fragment instanceof BackPressInterceptor) {
                            consumedInFragment = ((BackPressInterceptor) fragment).consumeBack();
                        }
                    }
                    if (!consumedInFragment) {
                        exitOnDoubleBack();
                    }
                }
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * A second press within 2000 ms of the toasted press finishes the activity and logs app exit;
     * otherwise the toast shows again and the timer restarts. Example: presses at 10000 and 11500
     * ms exit, while presses at 10000 and 12500 ms show the toast twice.
     */
    private void exitOnDoubleBack() {
        long currentMills = System.currentTimeMillis();
        if ((currentMills - (backTime)) > 2000) {
            backTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
            Analytics.logAppExit(MainActivity.this);
        }
    }

    /**
     * For VIP users, the ad cache is cleared after login.
     */
    private void checkVipAd() {
        if (UserInfoPrefs.isVIP(this)) {
            AdManager.INSTANCE.clearCache();
        }
    }

    /**
     * afterInit reads this key back to restore the selected tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabKey());
    }

    /**
     * Forwards results to PermissionLauncher so that the ListCallback from
     * requestLocationPermissions is invoked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionLauncher.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
