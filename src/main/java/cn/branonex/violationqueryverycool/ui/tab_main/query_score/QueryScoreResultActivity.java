/*
 * Shows a driver's licence points result: it loads a saved licence record, runs a points query for
 * the licence number and file number, and fills the score header, deduction list, expiry text and
 * renewal-reminder switch. Loading starts in initContent. With no codes in the Intent, fetchScore
 * runs on a background thread and posts its record to applyScoreInfo. That method adopts the codes
 * and calls queryScore, whose ScoreQueryTask replies through onScoreResult or onQueryError. The
 * fields drivingCode, drivingTxtCode, registerTime and scoreInfo are shared by these paths and by
 * the edit, input and pull-to-refresh flows. UI updates from the background thread go through
 * mHandler, and onDestroy clears that handler.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.api.ApiConfig;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.DriverRecord;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.DriverLicenseInfo;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.LicenseQueryStatus;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.LicenseItem;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.ad.BigImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.GdtBigImageAdView;
import cn.branonex.violationqueryverycool.ui.ad.PangolinBigImageAdRenderer;
import cn.branonex.violationqueryverycool.ui.ad.ThreeImageAdView;
import cn.branonex.violationqueryverycool.ui.license.LicenseTakePhoto;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.cache.CarAssistantCache;
import cn.branonex.violationqueryverycool.ui.tab_main.query_score.widget.QueryScoreHeadView;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.prefs.QueryScorePref;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.score.ScoreProgressView;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.ad.business.MixedSingleAdView;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 驾驶证分查询结果页
 */

public class QueryScoreResultActivity extends BaseActivity implements FragmentQueryScoreInfo.QueryScoreCallback, ScoreQueryTask.QueryCallback {

    /**
     * Request code used to start the edit screen; onActivityResult only acts on results that carry
     * this same code.
     */
    private final int requestCode = 103;

    private QueryScoreHeadView headView;
    private NestedScrollView scrollView;
    private PtrFrameLayout refreshLayout;
    private ScoreProgressView scoreProgressView;
    private RecyclerView scoreListView;
    private ToggleButton pushToggle;
    private View wakeLayout;
    private LinearLayout detailsLayout;
    private RelativeLayout dateLayout;
    private TextView detailTextView;
    private TextView scoreDateText;
    private FrameLayout loadingView;
    private LinearLayout showTipLayout;
    private TextView licenceDateText;
    private MenuItem editMenuItem;
    private ScoreAdapter scoreAdapter;
    private ScoreQueryTask queryTask;
    /**
     * Last record applied by applyScoreInfo; refreshData compares its codes with the current ones
     * to choose between reloading the record and querying directly.
     */
    private DriverRecord scoreInfo;//个人信息
    /**
     * Thread of the most recent loadScoreAsync call, kept so onDestroy can interrupt it.
     */
    private Thread queryThread;
    private String title;
    private String drivingCode;
    private String drivingTxtCode;
    private boolean queryDetail;
    private int joinType;
    /**
     * Licence registration time in milliseconds; 0 means unknown, which hides the reminder row in
     * updateDetailVisibility.
     */
    private long registerTime;
    private MixedSingleAdView adView;
    /**
     * White title background whose alpha follows the scroll position in updateTitleAlpha, so the
     * bar fades in as the page scrolls.
     */
    private ColorDrawable titleBackground = new ColorDrawable(Color.parseColor("#FFFFFF"));
    /**
     * Last applied title alpha; it starts at -1 so the first updateTitleAlpha(0f) differs and sets
     * the initial colours.
     */
    private Float alpha = -1f;
    /**
     * Ad refresh gate: refreshAds clears it and allowAdRefresh sets it again 10 seconds later, so
     * at most one ad load starts per 10 seconds.
     */
    private Boolean canQuery = true;

    private OperationView operationView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_score_result;
    }

    /**
     * Shared extra key for the entry type, written by the three start methods and read in init.
     */
    private static String joinTypeKey = "extra_join_type";

    /**
     * Starts the page with the licence number and file number already known; the Intent is built
     * inside the login listener's success callback, so nothing opens until that callback fires.
     */
    public static void startWithDrivingCode(final Context context, final int joinType, final String drivingCode, final String drivingTxtCode) {
        LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                Intent intent = new Intent(context, QueryScoreResultActivity.class);
                intent.putExtra(joinTypeKey, joinType);
                intent.putExtra("extra_driving_code", drivingCode);
                intent.putExtra("extra_driving_txt_code", drivingTxtCode);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same as startWithDrivingCode, plus the registration time in milliseconds, which initContent
     * reads back into registerTime and passes to showLicenseDate.
     */
    public static void startWithRegisterTime(final Context context, final int joinType, final String drivingCode,
                                             final String drivingTxtCode, final long registerTime) {

        LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                Intent intent = new Intent(context, QueryScoreResultActivity.class);
                intent.putExtra(joinTypeKey, joinType);
                intent.putExtra("extra_driving_code", drivingCode);
                intent.putExtra("extra_driving_txt_code", drivingTxtCode);
                intent.putExtra("extra_driving_register_time", registerTime);
                context.startActivity(intent);
            }
        });


    }

    /**
     * Starts the page without codes, so initContent loads the saved record; a custom title
     * replaces the default heading, and queryDetail=true makes every queryScore call ask for the
     * detailed type 2 result.
     */
    public static void startWithDetail(final Context context, final int joinType, final String title, final boolean queryDetail) {
        LoginUtils.getInstance().requireLogin(context, new LoginUtils.OnLoginListener() {
            @Override
            public void success() {
                Intent intent = new Intent(context, QueryScoreResultActivity.class);
                intent.putExtra(joinTypeKey, joinType);
                intent.putExtra("extra_title", title);
                intent.putExtra("extra_query_detail", queryDetail);
                context.startActivity(intent);
            }
        });

    }

    @Override
    protected void init() {
        // Read before the views so the loading overlay can be hidden at once when either code came
        // with the Intent.
        drivingCode = getIntent().getStringExtra("extra_driving_code");
        drivingTxtCode = getIntent().getStringExtra("extra_driving_txt_code");
        loadingView = (FrameLayout) findViewById(R.id.loadingView);
        if (!TextUtils.isEmpty(drivingCode) || !TextUtils.isEmpty(drivingTxtCode)) {
            loadingView.setVisibility(View.GONE);
        }

        EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证查分页");

        joinType = getIntent().getIntExtra(joinTypeKey, 0);
        queryDetail = getIntent().getBooleanExtra("extra_query_detail", false);
        operationView = findViewById(R.id.operationResult);

        headView = (QueryScoreHeadView) findViewById(R.id.query_score_header);
        detailTextView = (TextView) headView.findViewById(R.id.desc_tv_go);
        scoreProgressView = (ScoreProgressView) headView.findViewById(R.id.query_score_pb);
        scoreListView = (RecyclerView) findViewById(R.id.score_listview);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_refresh);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        adView = findViewById(R.id.single_ad_view);
        // Must follow the scrollView lookup, because initToolbar attaches the scroll listener to
        // it.
        initToolbar();
        refreshAds();
        tipsLayout = findViewById(R.id.tips_layout);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        wakeLayout = findViewById(R.id.wake_layout);
        pushToggle = (ToggleButton) findViewById(R.id.push_change_driving);
        detailsLayout = (LinearLayout) findViewById(R.id.query_score_details_ll);
        scoreDateText = (TextView) headView.findViewById(R.id.tvScoreDate);
        RelativeLayout global_licence = (RelativeLayout) findViewById(R.id.global_licence);

        //信息状态
        showTipLayout = (LinearLayout) findViewById(R.id.show_tip);
        licenceDateText = (TextView) findViewById(R.id.tvDoLicenceDate);
        dateLayout = (RelativeLayout) findViewById(R.id.rlDate);
        (findViewById(R.id.rlDoLicence)).setOnClickListener(this);
        global_licence.setOnClickListener(this);
        // Runs last because initContent uses views looked up above, such as refreshLayout,
        // pushToggle and scoreListView.
        initContent();
    }


    /**
     * Registers the ad renderers only the first time, since getHasProvider guards against adding
     * them again. The three-image renderer gets a cell width of (screen width - 46dp) / 3; for
     * example, a 1080px screen at density 3 gives (1080 - 138) / 3 = 314px.
     */
    private void initAds() {
        if (!adView.getHasProvider()) {
            adView.addProvider(new PangolinBigImageAdRenderer());
            adView.addProvider(new GdtBigImageAdView());
            adView.addProvider(new BigImageAdRenderer());
            adView.addProvider(new ThreeImageAdView(
                    (float) ((DeviceInfo.getScreenWidth(this) - DensityUtils.dpToPx(46)) / 3.0)
            ));
        }
        adView.loadAd(this, new String[]{"1572"});
    }

    /**
     * Throttled ad reload, called from init, onResume and pull-to-refresh; calls arriving within
     * 10 seconds of the last load are dropped.
     */
    private void refreshAds() {
        if (canQuery) {
            canQuery = false;
            initAds();
            mHandler.postDelayed(this::allowAdRefresh, 10000);
        }
    }

    private void allowAdRefresh() {
        canQuery = true;
    }

    private void initToolbar() {
        setTitle("驾驶证查分");
        // The status bar colour is set here; updateTitleAlpha later switches full-screen mode and
        // icon colours as the header scrolls.
        StatusBarUtils.setStatusBarColor(this, 0);
        ClToolbar.attach(this, titleBar);
        titleBar.setDividerVisibility(View.GONE);
        titleBar.setToolBarBackgroundDrawable(titleBackground);
        editMenuItem = titleBar.addTextItemWithIds(0, 0, 0, "编辑");
        // The edit item's visibility is changed again in applyScoreInfo and onQuery.
        editMenuItem.setOnMenuItemClickListener(item -> onEditMenuClick(item));
        // Starts fully transparent, with white back icon and text, over the header.
        updateTitleAlpha(0f);
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY)
        );
    }

    /**
     * With either code missing, it opens the input screen; otherwise it opens the edit screen for
     * a result under requestCode, passing whether the reminder row is showing. Returning true
     * marks the click as handled.
     */
    private boolean onEditMenuClick(MenuItem item) {

        if (TextUtils.isEmpty(drivingCode) || TextUtils.isEmpty(drivingTxtCode)) {
            QueryScoreInputInfoActivity.start(this);
        } else {
            EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证查分页_编辑按钮");
            QueryScoreEditInfoActivity.start(this, drivingCode, drivingTxtCode, registerTime, joinType, requestCode, wakeLayout.getVisibility() == View.VISIBLE);
        }

        return true;
    }

    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha is the scroll offset divided by 160dp. For example, scrolling 80dp gives 0.5, and
        // 160dp or more gives 1 after clamping.
        updateTitleAlpha(scrollY / DensityUtils.dpToPxFloat(160));
    }

    private void updateTitleAlpha(Float alpha) {
        // Clamps to 1 so the value passed to setAlpha stays within 0..255.
        if (alpha > 1) alpha = 1f;
        // Skips the status-bar and icon changes when the value has not changed; the field is still
        // updated below.
        if (!this.alpha.equals(alpha)) {
            // Maps 0..1 onto 0..255; for example, 0.5 gives 127.
            titleBackground.setAlpha((int) (alpha * 255));
            // From 0.8 on, the bar is nearly opaque white, so the icons and text switch to dark
            // and full-screen mode is turned off; below that they stay white over the header.
            if (alpha >= 0.8f) {
                StatusBarUtils.setFullScreen(this, false);
                titleBar.setNavigationIcon(R.drawable.svg_generic_back_btn);
                titleBar.setTextItemColor(editMenuItem, ContextCompat.getColor(this, R.color.text_black));
                titleBar.setMiddleTitleTextColor(ContextCompat.getColor(this, R.color.text_black));
            } else {
                StatusBarUtils.setFullScreen(this, true);
                titleBar.setNavigationIcon(R.drawable.svg_generic_back_white_btn);
                titleBar.setTextItemColor(editMenuItem, Color.WHITE);
                titleBar.setMiddleTitleTextColor(Color.WHITE);
            }
        }
        this.alpha = alpha;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rlDoLicence:
                EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证查分页_补换驾照按钮");
                // Opens the licence renewal page in the in-app browser.
                CommonBrowserActivity.startWithUrl(view.getContext(), "https://links.example/url/renew-licence");
                break;
            case R.id.global_licence:
                EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证查分页_国际驾照按钮");
                // Opens the international licence page in the in-app browser.
                CommonBrowserActivity.startWithUrl(view.getContext(), "https://links.example/url/global-licence");
                break;
            default:
                break;
        }
    }

    /**
     * Only one ScoreQueryTask is kept: the previous one is cancelled before the new one starts, so
     * a late reply from an older query does not reach the callbacks. queryDetail forces type 2,
     * and registerTime is converted from milliseconds to seconds for the task.
     */
    private void queryScore(String licenseCode, String txtCode, int quertType, int useDatabase) {
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }
        // The task is built with this fixed vehicle record, while the licence codes come from the
        // arguments.
        BisCarInfo bisCarInfo = new BisCarInfo();
        bisCarInfo.setCarBelongKey("京");
        bisCarInfo.setCarNum("A00001");
        bisCarInfo.setCarType("02");
        queryTask = new ScoreQueryTask(this, bisCarInfo, this);
        queryTask.query(licenseCode, txtCode, queryDetail ? 2 : quertType, useDatabase, registerTime / 1000);

    }

    void initContent() {
        title = getIntent().getStringExtra("extra_title");

        // With pinned content, the refresh header overlays the page instead of pushing the content
        // down.
        refreshLayout.setPinContent(true);

        // A transparent 45dp view acts as the refresh header; the visible feedback comes from
        // headView, which is added as a UI handler below.
        View headerView = new View(this);
        headerView.setBackgroundColor(Color.TRANSPARENT);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(45)));
        refreshLayout.setHeaderView(headerView);

        refreshLayout.addPtrUIHandler(headView);
        refreshLayout.setPullToRefresh(true);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Guards against starting a second refresh while one is already in progress.
                if (!frame.isRefreshing()) {
                    refreshData();
                    refreshAds();
                    EventLogger.logEventWithKey(QueryScoreResultActivity.this, "800_SearchScore", "驾驶证查分页_下拉查分");
                }
            }
        });

        registerTime = getIntent().getLongExtra("extra_driving_register_time", 0);
        showLicenseDate(registerTime);
        // By the time this listener runs, the toggle has already flipped, so isChecked() is the
        // state the user asked for. Every failure path flips it back.
        pushToggle.setOnClickListener(view -> {
            if (pushToggle.isChecked()) {
                EventLogger.logEventWithKey(QueryScoreResultActivity.this, "800_SearchScore", "驾驶证查分页_到期换证提醒按钮_开启");
            } else {
                EventLogger.logEventWithKey(QueryScoreResultActivity.this, "800_SearchScore", "驾驶证查分页_到期换证提醒按钮_关闭");
            }
            // Without a licence number there is nothing to register the reminder for, so the
            // toggle is reverted at once.
            if (TextUtils.isEmpty(drivingCode)) {
                Tips.show(view.getContext(), "操作失败");
                pushToggle.setChecked(!pushToggle.isChecked());
                return;
            }

            if (NetworkUtils.isNetworkConnected(view.getContext())) {
                // Sends 1 to switch the reminder on and 2 to switch it off. The local preference
                // is only written after the server returns code 0.
                ApiClient.createService(CouponApi.class)
                        .setDrlnoAlert(drivingCode, !pushToggle.isChecked() ? 2 : 1)
                        .enqueue(new Callback<DataResponse<LicenseQueryStatus>>() {
                            @Override
                            public void onResponse(Call<DataResponse<LicenseQueryStatus>> call, Response<DataResponse<LicenseQueryStatus>> response) {
                                // The reply can arrive after the page is closed, so it returns
                                // before touching views.
                                if (ActivityStateUtils.isDestroyed(QueryScoreResultActivity.this)) {
                                    return;
                                }
                                DataResponse<LicenseQueryStatus> body = response.body();
                                if (body == null) {
                                    return;
                                }
                                if (body.getCode() == 0) {
                                    QueryScorePref.setPushChangeDriving(drivingCode, pushToggle.isChecked());
                                    Tips.show(QueryScoreResultActivity.this, "操作成功");
                                } else {
                                    Tips.show(QueryScoreResultActivity.this, body.getMsg());
                                    pushToggle.setChecked(!pushToggle.isChecked());
                                }
                            }

                            @Override
                            public void onFailure(Call<DataResponse<LicenseQueryStatus>> call, Throwable throwable) {
                                // On a network failure the toggle is flipped back, undoing the
                                // user's change.
                                pushToggle.setChecked(!pushToggle.isChecked());
                            }
                        });
            } else {
                Tips.show(QueryScoreResultActivity.this, "网络异常");
            }

        });
        scoreListView.setLayoutManager(new LinearLayoutManager(this));
        scoreAdapter = new ScoreAdapter(this);
        scoreListView.setAdapter(scoreAdapter);

        // Resets the page to its empty state before any result arrives.
        showInputState();

        // The delay lets the layout settle before the refresh header is shown. autoRefresh(true)
        // also fires onRefreshBegin, which calls refreshData.
        mHandler.postDelayed(this::startAutoRefresh, 200);

        // Chooses the first load: with no codes, it loads the saved record; with both codes, it
        // queries directly; with only one code, the input is incomplete and an error tip is shown.
        if (TextUtils.isEmpty(drivingCode) && TextUtils.isEmpty(drivingTxtCode)) {
            loadScoreAsync(true);
        } else {
            if (!TextUtils.isEmpty(drivingCode) && !TextUtils.isEmpty(drivingTxtCode)) {
                queryScore(drivingCode, drivingTxtCode, 1, 0);
            } else {
                showError("扫描识别错误");
            }

        }

    }

    private void startAutoRefresh() {
        refreshLayout.autoRefresh(true);
    }

    /**
     * Pull-to-refresh entry. When the codes match the last loaded record, it reloads that record.
     * When they differ, or no record exists yet, it sets the refresh flag that fetchScore checks
     * and queries the new codes.
     */
    private void refreshData() {
        if (TextUtils.isEmpty(drivingCode) || TextUtils.isEmpty(drivingTxtCode)) {
            loadScoreAsync(true);
        } else if (scoreInfo != null) {
            if (drivingCode.equals(scoreInfo.getJszh()) && drivingTxtCode.equals(scoreInfo.getDabh())) {
                loadScoreAsync(true);
            } else {
                QueryScorePref.setRefreshStatus(true);
                queryScore(drivingCode, drivingTxtCode, 1, 0);
            }
        } else {
            QueryScorePref.setRefreshStatus(true);
            queryScore(drivingCode, drivingTxtCode, 1, 0);
        }
    }

    /**
     * Shows the reminder row only when VISIBLE is requested and the row is currently GONE; in
     * every other case, including a VISIBLE request while the row is already showing, the row is
     * hidden and no server check is made.
     */
    void updatePushSetting(int visibility) {

        if (visibility != View.VISIBLE || wakeLayout.getVisibility() != View.GONE) {
            wakeLayout.setVisibility(View.GONE);
            return;
        }

        wakeLayout.setVisibility(visibility);
        // The locally stored choice is shown first; the checkDrlno reply below then replaces it
        // and stores the server value (is_open == 1 means on).
        pushToggle.setChecked(QueryScorePref.getPushChangeDriving(drivingCode));

        ApiClient.createService(CouponApi.class)
                .checkDrlno(drivingCode)
                .enqueue(new Callback<DataResponse<LicenseQueryStatus>>() {

                    @Override
                    public void onResponse(Call<DataResponse<LicenseQueryStatus>> call, Response<DataResponse<LicenseQueryStatus>> response) {
                        DataResponse<LicenseQueryStatus> body = response.body();

                        if (body == null) {
                            return;
                        }

                        if (body.getCode() == 0) {
                            if (body.getData() != null) {
                                int need_change = body.getData().getIs_open();
                                pushToggle.setChecked(need_change == 1);
                                QueryScorePref.setPushChangeDriving(drivingCode, need_change == 1);
                            }

                        } else {
                            Tips.show(QueryScoreResultActivity.this, body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<LicenseQueryStatus>> call, Throwable throwable) {
                    }
                });
    }

    /**
     * Empty state: list and reminder row hidden, default or custom title, tips section shown.
     */
    void showInputState() {
        scoreListView.setVisibility(View.GONE);
        wakeLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle("驾驶证查分");
        } else {
            titleBar.setTitle(title);
        }
        detailsLayout.setVisibility(View.GONE);
        showTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * fetchScore makes a blocking call, so it runs on a new thread; only the latest thread is kept
     * in queryThread.
     */
    void loadScoreAsync(final boolean useDatabase) {
        queryThread = new Thread() {
            @Override
            public void run() {
                fetchScore(useDatabase);
            }
        };
        queryThread.start();
    }

    private View tipsLayout;
    private TextView tipsText;
    Runnable hideTipRunnable;

    /**
     * Empty messages are ignored. This is how fetchScore's catch block stays silent for exceptions
     * it does not map to a text.
     */
    public void showTip(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        tipsText.setText(message);
        tipsLayout.setVisibility(View.VISIBLE);
        fadeInTip(tipsLayout);
    }

    /**
     * Fades the tip in and, when that animation ends, schedules a fade-out after 3 seconds that
     * finally sets the view to GONE. hideTipRunnable holds only the latest scheduled fade-out.
     */
    void fadeInTip(final View tipView) {
        // Skips the animation when the activity is already finishing or destroyed.
        if (isActivityDead()) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.umeng_xp_fade_in);
        tipView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                hideTipRunnable = () -> fadeOutTip(tipView);
                mHandler.postDelayed(hideTipRunnable, 3000);

            }

            private void fadeOutTip(final View tipView) {
                Animation animation = AnimationUtils.loadAnimation(
                        QueryScoreResultActivity.this,
                        R.anim.umeng_xp_fade_out);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        tipView.setVisibility(View.GONE);
                    }
                });
                tipView.startAnimation(animation);
            }
        });
    }

    /**
     * Runs on the background thread started by loadScoreAsync. With local=true it calls
     * ApiConfig.getApiService() directly. Otherwise it uses that call when the refresh flag is
     * set, and if not, tries the JSON response stored in UserInfoPrefs, falling back to the
     * service when nothing is stored. All UI work is posted through mHandler.
     */
    void fetchScore(boolean local) {
        DataResponse<DriverRecord> res = null;
        try {
            boolean useDatabase = false;
            if (local) {
                res = ApiConfig.getApiService();

            } else {

                if (QueryScorePref.getRefreshStatus()) {
                    res = ApiConfig.getApiService();
                } else {
                    String responseString =
                            UserInfoPrefs.getStringValue(CustomApplication.getAppContext(), UserInfoPrefs.SPF_QUERY_SCORE_STATUS);

                    if (!TextUtils.isEmpty(responseString)) {
                        // A malformed stored string throws JsonSyntaxException, which the catch
                        // block turns into the server-error tip.
                        res = GsonProvider.getGson().fromJson(responseString,
                                new TypeToken<DataResponse<DriverRecord>>() {
                                }.getType());
                        useDatabase = true;
                    }
                    if (!useDatabase) {
                        res = ApiConfig.getApiService();
                    }
                }

            }
            // This local variable hides the scoreInfo field; the field is only set later, on the
            // handler, in applyScoreInfo.
            DriverRecord scoreInfo = res != null ? res.getData() : null;
            if (res == null) {
                showError("服务器异常");
            } else if (res.getCode() == 0) {
                // Code 0 without data counts as a server error, the same as a missing response.
                if (res.getData() != null) {
                    mHandler.post(() -> onScoreLoaded(scoreInfo, local));
                } else {
                    showError("服务器异常");
                }
            } else {
                showError(StringUtils.defaultIfEmpty(res.getMsg(), "请求出错"));
            }

            if (!local && useDatabase) {
                res = ApiConfig.getApiService();
            }
        } catch (Exception e) {
            // Any exception ends the refresh animation. Only unknown host, timeout and JSON errors
            // get a message; other exceptions leave msg empty, so showTip shows nothing.
            mHandler.post(() -> finishRefresh());

            String msg = "";
            if (e instanceof UnknownHostException) {
                msg = "网络未连接";
            } else if (e instanceof SocketTimeoutException) {
                msg = "请求超时";
            } else if (e instanceof JsonSyntaxException) {
                msg = "服务端异常";
            }
            showError(msg);
        }
    }

    private void onScoreLoaded(DriverRecord scoreInfo, boolean local) {
        applyScoreInfo(scoreInfo, local);
    }

    private void finishRefresh() {
        refreshLayout.refreshComplete();
    }

    private void showTipMessage(String msg) {
        showTip(msg);
    }

    /**
     * Can be called from any thread, because both steps are posted. The tip appears first, and the
     * refresh header closes 500 ms later.
     */
    void showError(String msg) {
        mHandler.post(() -> showTipMessage(msg));
        mHandler.postDelayed(() -> stopRefresh(), 500);
    }

    private void stopRefresh() {
        refreshLayout.refreshComplete();
    }

    /**
     * The title uses the holder's name unless a custom title came with the Intent. endDate is a
     * timestamp in seconds; 0 or an unparsable value means no expiry date, and then the reminder
     * toggle stays visible.
     */
    void updateHeader(String userName, String endDate) {

        if (TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(userName)) {
                titleBar.setTitle("驾驶证查分");
            } else {
                titleBar.setTitle(userName + "的驾驶证查分");
            }
        }

        showLicenseDate(registerTime); // 到期时间

        long t = StringUtils.parseLongOrZero(endDate);
        if (t == 0) {
            pushToggle.setVisibility(View.VISIBLE);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t * 1000);
            // showRemainingDays moves c back three months, so the time is set again before it is
            // used below.
            showRemainingDays(c);


            c.setTimeInMillis(t * 1000);
            // The expiry day counts as still valid, so the end is taken as one day after the date.
            c.add(Calendar.DAY_OF_MONTH, 1);

            final long endTime = c.getTimeInMillis() / 1000;
            final long currentTime = System.currentTimeMillis() / 1000;
            final long dur = (endTime - currentTime);
            if (dur <= 0) { // 已经到期1-1年365天
                pushToggle.setVisibility(View.GONE);

                // Whole days since expiry, rounded up. For example, dur = -129600 seconds (1.5
                // days) gives 1 full day plus a remainder, so 2.
                long days = Math.abs(dur) / (3600 * 24);
                if (Math.abs(dur) % (3600 * 24) > 0) {
                    days++;
                }
                // Under a year shows the exact day count; a year or more shows the generic renewal
                // text instead.
                if (days > 0 && days < 365) {
                    licenceDateText.setText("驾驶证已过期" + days + "天");
                } else { // 不显示具体过期多长时间
                    licenceDateText.setText("实时补换更方便");
                }

            } else {
                pushToggle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展示查询结果
     *
     * @param licenseInfo 解析出的驾驶证积分信息
     */
    void applyScoreInfo(DriverRecord licenseInfo, boolean withToast) {
        // Stores the record for refreshData's comparison. getCclzrq is in seconds and is converted
        // to milliseconds; a missing value gives 0.
        this.scoreInfo = licenseInfo;

        registerTime = StringUtils.parseLongOrZero(licenseInfo.getCclzrq()) * 1000;

        updateHeader(licenseInfo.getName(), licenseInfo.getYxqz());

        // Has_open == 1 marks a record with saved codes: non-empty codes from the record replace
        // the current ones and are persisted, and the points query then runs with them.
        if (licenseInfo.getHas_open() == 1) { //登记 进展页面
            if(!TextUtils.isEmpty(licenseInfo.getJszh())){
                drivingCode = licenseInfo.getJszh();
                QueryScorePref.setDrivingCode(licenseInfo.getJszh());
            }
            if(!TextUtils.isEmpty(licenseInfo.getDabh())){
                drivingTxtCode  = licenseInfo.getDabh();
                QueryScorePref.setDrivingTextCode(licenseInfo.getDabh());
            }
            scrollView.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.VISIBLE);

            editMenuItem.setVisible(true);

            int useDataBase = 0;

            // withToast carries fetchScore's local flag; a record that did not come from the
            // direct local call is queried with database mode 3 instead of 0.
            if (!withToast) {
                useDataBase = 3;
            }
            // Records that asked for details before get the detailed type 2 query; the rest get
            // the summary type 1.
            if (licenseInfo.getHas_query_detail() == 1) {
                queryScore(drivingCode, drivingTxtCode, 2, useDataBase);
            } else {
                queryScore(drivingCode, drivingTxtCode, 1, useDataBase);
            }

            loadingView.setVisibility(View.GONE);
        } else {//未登记
            // Without a registered record and without both codes there is nothing to query, so the
            // input screen replaces this page.
            if ((TextUtils.isEmpty(drivingCode) || TextUtils.isEmpty(drivingTxtCode))) {
                openInputAndFinish(true);
            } else {
                loadingView.setVisibility(View.GONE);
                queryScore(drivingCode, drivingTxtCode, 1, 0);
            }
        }

    }

    /**
     * Opens the input screen and closes this page. overridePendingTransition(0, 0) right after
     * finish() suppresses the exit animation when noTransition is set.
     */
    private void openInputAndFinish(boolean noTransition) {
        QueryScoreInputInfoActivity.start(this);
        finish();
        if (noTransition) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 展示查询结果
     *
     * @param licenseInfo 解析出的驾驶证积分信息
     */
    @Override
    public void onScoreResult(DriverLicenseInfo licenseInfo) {
        // Tells other screens listening for this action that licence points changed, and marks the
        // cached points for reload.
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(new Intent("com.android.action.REFRESH_CAR_ASSISTANT"));
        CarAssistantCache.setLicensePointNeedRefresh(true);
        int progress = licenseInfo.getScore();

        scoreProgressView.setScore(progress);

        // Uses registerTime as set by the edit, start or record paths to decide whether the
        // reminder row is shown.
        updateDetailVisibility();

        String date = null;
        // "0" means no clearing date, so no date line is shown; any other value is read as seconds
        // and formatted as a date.
        if (!"0".equals(licenseInfo.getQfrq())) {
            date = TimeUtils.formatTimestampSeconds(StringUtils.parseLongOrZero(licenseInfo.getQfrq()), "yyyy年MM月dd日");
        }
        if (!TextUtils.isEmpty(date)) {
            scoreDateText.setText(String.format("下次清分时间: %s", date));
        }

        // A score of 0 is reported as no points deducted, and the detail link is hidden; otherwise
        // the link offers the deduction details.
        if (licenseInfo.getScore() == 0) {
            final String message = "查询完毕，您的驾照没有扣分";
            showError(message);
            showTipLayout.setVisibility(View.VISIBLE);
            detailTextView.setVisibility(View.GONE);
        } else {
            detailTextView.setVisibility(View.VISIBLE);
            showError("查询完毕");
            showTipLayout.setVisibility(View.VISIBLE);
            detailTextView.setText("查询扣分详情");
        }

        detailTextView.setOnClickListener(this::onDetailClick);

        // Type 2 replies carry the deduction list and the registration time. Other types only
        // persist the codes and hide the list.
        if (queryTask.getQueryType() == 2) {
            dateLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            final List<LicenseItem> items = licenseInfo.getData();
            // Only a non-zero registration time replaces the stored one, so a reply without it
            // keeps the earlier value.
            if (StringUtils.parseLongOrZero(licenseInfo.getCclzrq()) != 0) {
                registerTime = StringUtils.parseLongOrZero(licenseInfo.getCclzrq()) * 1000;
            }

            updateHeader(licenseInfo.getName(), licenseInfo.getYxqz());

            String message;
            if (licenseInfo.getScore() > 0) {
                message = "查询完毕";
            } else {
                message = "查询完毕，您的驾照没有扣分";

            }
            // Copies the current codes into the stored record, so refreshData sees a match and the
            // next pull reloads the record instead of querying again.
            if (scoreInfo != null) {
                scoreInfo.setDabh(drivingTxtCode);
                scoreInfo.setJszh(drivingCode);
            }


            // With no deduction items, the list stays hidden and the tips section keeps showing;
            // the method returns after the message.
            if (items == null || items.size() <= 0) {
                scoreListView.setVisibility(View.GONE);
                showError(message);
                return;
            } else {
                detailsLayout.setVisibility(View.VISIBLE);
                // The list is cleared before the items are added, so a repeated query replaces the
                // rows instead of appending to them.
                scoreAdapter.clearItems();
                scoreAdapter.addItems(items);
                showTipLayout.setVisibility(View.GONE);
            }

            scoreListView.setVisibility(View.VISIBLE);
            showError(message);
        } else {
            dateLayout.setVisibility(View.GONE);

            QueryScorePref.setDrivingCode(drivingCode);
            QueryScorePref.setDrivingTextCode(drivingTxtCode);
            scoreListView.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the refresh header and asks for the detailed type 2 result. Because queryScore cancels
     * the current task, this request replaces any query started just before it.
     */
    private void onDetailClick(View view) {
        EventLogger.logEventWithKey(this, "800_SearchScore", "驾驶证查分页_查询扣分详情按钮");
        refreshLayout.autoRefresh();
        queryScore(drivingCode, drivingTxtCode, 2, 0);
    }

    @Override
    public void onQueryError(int errno, String errmsg) {
        // These four error codes are reported as a cancelled query instead of showing the task's
        // message.
        if (errno == -24 || errno == -25 || errno == -26 || errno == -27) {
            errmsg = "已取消查询";
            showError(errmsg);
            return;
        }

        // Falls back to a generic failure text when the task gave no message.
        errmsg = StringUtils.defaultIfEmpty(errmsg, "查询失败");
        showError(errmsg);
    }

    /**
     * 是否显示自动获取到期修改服务
     */
    private void updateDetailVisibility() {
        // The row is hidden when the registration time is unknown or the reminder is already on
        // locally; only the remaining case asks for it to be shown.
        if (registerTime == 0) {
            updatePushSetting(View.GONE);
        } else if (QueryScorePref.getPushChangeDriving(drivingCode)) {
            updatePushSetting(View.GONE);
        } else {
            updatePushSetting(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen started with requestCode are handled, and only when
        // they come back OK with data.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            String preCode = drivingCode;
            String preText = drivingTxtCode;
            long preTime = registerTime;

            String jszh = data.getStringExtra("extra_driving_code");
            String dabh = data.getStringExtra("extra_driving_txt_code");
            // This local variable hides the field, so the call below still uses the current
            // registration time, and the comparison further down checks the new value against
            // preTime.
            long registerTime = data.getLongExtra("extra_driving_register_time", 0);

            showLicenseDate(this.registerTime);

            // An edit that returns without both codes sends the user back to the input screen,
            // this time with the normal transition.
            if (TextUtils.isEmpty(jszh) || TextUtils.isEmpty(dabh)) {
                openInputAndFinish(false);
                return;
            }
            updateDetailVisibility();

            // The page is reset and queried again only when the licence number, file number or
            // registration time changed. The refresh flag makes the next non-local fetchScore skip
            // the stored response.
            if (!(jszh.equals(preCode) && dabh.equals(preText) && preTime == registerTime)) {
                drivingCode = jszh;
                drivingTxtCode = dabh;
                this.registerTime = registerTime;
                showInputState();
                refreshLayout.autoRefresh();
                queryScore(drivingCode, drivingTxtCode, 1, 0);
                QueryScorePref.setRefreshStatus(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
        if (operationView != null) {
            operationView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (operationView != null) {
            operationView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running query so its callbacks do not reach this destroyed page.
        if (queryTask != null) {
            queryTask.cancel();
        }
        // Removes all pending posts, including tips, delayed refresh endings and the ad throttle
        // reset, so none of them touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (queryThread != null) {
            try {
                // Interrupting only signals the loader thread; a blocking call already in progress
                // may still finish.
                queryThread.interrupt();
            } catch (Exception e) {
                AdLog.logError(e);
            }
        }

    }

    @Override
    public void onPickImage(int type) {
        LicenseTakePhoto.start(this, 1, 2, 3003);
    }

    @Override
    public void onReplaceImage(int sel, int isRegister) {
        // Selection 0 and any other value open the photo screen with different mode and
        // request-code pairs.
        if (sel == 0) {
            LicenseTakePhoto.start(this, 1, 0, 3001);
        } else {
            LicenseTakePhoto.start(this, 1, 1, 3002);
        }
    }

    /**
     * Callback with newly entered codes. It stores them, shows the expiry text for the new time,
     * sets the refresh flag, starts the query and makes the edit item visible.
     */
    @Override
    public void onQuery(String drivingCode, String drivingTxtCode, long registerTime) {
        this.registerTime = registerTime;
        showLicenseDate(registerTime); //显示到期时间

        this.drivingCode = drivingCode;
        this.drivingTxtCode = drivingTxtCode;
        QueryScorePref.setRefreshStatus(true);
        refreshLayout.autoRefresh();
        queryScore(this.drivingCode, this.drivingTxtCode, 1, 0);
        editMenuItem.setVisible(true);
    }

    /**
     * registerTime is in milliseconds. The first mark is registration plus 6 years; if that has
     * passed, plus 10 years; if both have passed, nothing is shown. For example, a licence
     * registered 7 years ago has its 10-year mark 3 years ahead. A value of 0 gives 1980 and shows
     * nothing.
     */
    private void showLicenseDate(long registerTime) {

        if (registerTime >= 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(registerTime);
            c.add(Calendar.YEAR, 6);
            if (c.getTime().getTime() <= Calendar.getInstance().getTime().getTime()) {
                c.add(Calendar.YEAR, 4);
            }
            if (c.getTime().getTime() <= Calendar.getInstance().getTime().getTime()) {
                return;
            }
            showRemainingDays(c);
        }
    }

    /**
     * Shows the countdown only in the last three months before expiry. remain counts whole days
     * and is truncated, for example 45. The calendar passed in is moved back three months, so the
     * caller's object changes. A null calendar means now, which gives 0 days and no text.
     */
    private void showRemainingDays(Calendar c) {
        if (c == null) {
            c = Calendar.getInstance();
        }
        long remain = (c.getTimeInMillis() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
        c.add(Calendar.MONTH, -3);
        long canChangeTime = System.currentTimeMillis() - c.getTimeInMillis();
        if (remain > 0 && canChangeTime > 0) {
            String text = "还剩" + remain + "天过期";
            SpannableString spannableString = new SpannableString(text);
            // Colours only the number: it starts after the two-character prefix, so with remain =
            // 45 the span covers indices 2 to 4.
            spannableString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(
                                    this,
                                    R.color.cl_blue)),
                    2, String.valueOf(remain).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            licenceDateText.setText(spannableString);
        }
    }

    public void onActionIgnored() {

    }

}
