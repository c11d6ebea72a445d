/*
 * Builds the settings screen and wires each row to its action: opening other screens, sharing,
 * rating in the app market, checking the version, clearing caches and logging out. init() runs
 * first: it finds the views and attaches their handlers, reads the stored user info, then starts a
 * background thread that measures the image caches. onResume refreshes the parts that depend on
 * login state and the first-run flag. Logging out and clearing caches do their work away from the
 * UI thread and report back to it. The version row reads the update tips view, which the update
 * check makes visible only when a newer version exists.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.api.AccountApi;
import cn.branonex.violationqueryverycool.api.PushApi;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.CacheManager;
import cn.branonex.violationqueryverycool.database.LicenseDatabase;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.share.content.ShareContentFactory;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;
import cn.branonex.violationqueryverycool.ui.setting.model.SettingState;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assistant.cache.CarAssistantCache;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import cn.branonex.violationqueryverycool.utils.PushUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.widget.customdialog.ButtonListDialog;
import cn.branonex.violationqueryverycool.widget.customdialog.DialogItem;
import cn.branonex.violationqueryverycool.widget.customdialog.ProgressBarDialog;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clupdate.UpdateCallbackAdapter;
import com.dratetia.support.clupdate.UpdateChecker;
import com.dratetia.support.clupdate.UpdateInfo;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.ClcarserviceCourierClient;
import com.dratetia.support.courier.ClfeedbackCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.webviewcache.CLWebViewCache;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.dratetia.support.http.callback.ApiCallback;

/**
 * <p>设置界面</p>
 *
 */
public class SettingActivity extends BaseActivity {

    /**
     * The view fields are assigned in initViews and are null before it runs, so
     * setupClickListeners and onResume depend on init having run first.
     */
    TextView aboutButton;
    View clearCacheButton;
    /**
     * Created on the first tap of the clear-cache row and then reused for later taps.
     */
    ButtonListDialog clearCacheDialog;
    TextView cacheSizeText;
    LinearLayout newFunctionLayout;
    TextView newFunctionText;
    private TextView privacyButton;
    View signOutButton;
    TextView feedbackButton;
    TextView recommendButton;
    TextView encourageButton;
    TextView updateTipsText;
    LinearLayout versionLayout;
    /**
     * Replaced each time the sign-out confirmation opens; signOut shows it, so signOut must only
     * be reached through showSignOutDialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on the first recommend tap and reused, so its showing state can be checked on later
     * taps.
     */
    private ShareHelper shareDialog;

    /**
     * A snapshot of the stored user info, taken in init after the views are bound.
     */
    UserInfo userInfo;

    /**
     * Every lookup runs before the setup calls, because those calls attach listeners to the
     * looked-up fields; setupVersion also finds the tips view and starts the update check.
     */
    private void initViews() {
        getToolbar().setTitle(getResources().getString(R.string.tab_setting));

        ViewFinder finder = new ViewFinder(this);

        aboutButton = (TextView) finder.findView(R.id.setting_about_btn);
        clearCacheButton = finder.findView(R.id.setting_clear_cache);
        cacheSizeText = (TextView) finder.findView(R.id.setting_cache_size);
        newFunctionLayout = (LinearLayout) finder.findView(R.id.setting_new_function);
        newFunctionText = (TextView) finder.findView(R.id.txt_new_function);
        signOutButton = finder.findView(R.id.signOutButton);
        feedbackButton = (TextView) finder.findView(R.id.question_feedback_layout);
        recommendButton = (TextView) finder.findView(R.id.recomment_friends_layout);
        encourageButton = (TextView) finder.findView(R.id.encourage_grade_layout);
        versionLayout = (LinearLayout) finder.findView(R.id.current_version_layout);
        privacyButton = findViewById(R.id.setting_privacy);

        setupFeedbackButton();
        setupRecommendButton();
        setupEncourageButton();
        setupVersion();

        newFunctionLayout.setOnClickListener(this::openNewFunction);
        privacyButton.setOnClickListener(this::openPrivacy);
        signOutButton.setOnClickListener(this::showSignOutDialog);

        // The auth row's visibility is decided once here from the login state, while onResume
        // refreshes only the sign-out row.
        finder.findView(R.id.setting_auth).setVisibility(UserInfoPrefs.isLogin(this) ? View.VISIBLE : View.GONE);
        finder.findView(R.id.setting_auth).setOnClickListener(this::openAuth);
    }

    private void openNewFunction(View v) {
        startActivity(new Intent(this, NewFunctionActivity.class));
    }

    private void openPrivacy(View v) {
        PrivacyActivity.start(this);
    }

    private void showSignOutDialog(View view) {
        // The progress dialog is built before the confirmation is shown. It is not cancelable, so
        // the user cannot dismiss it while the logout request is pending.
        progressDialog = new ProgressDialog(view.getContext(), 3);
        progressDialog.setMessage("正在退出...");
        progressDialog.setCancelable(false);
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("content", "确定退出?");
        arguments.putFloat("contentFontSize", 18);
        arguments.putString("buttonConfirmText", "确定");
        arguments.putString("buttonCancelText", "取消");
        dialog.setArguments(arguments);
        // Only the confirm button starts the logout; cancelling just closes the dialog.
        dialog.setPositiveButtonListener(this::signOut);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The logout request is enqueued asynchronously, and both callbacks dismiss the progress
     * dialog, so it never stays open whatever the outcome.
     */
    private void signOut(DialogInterface dialogInterface, int which) {
        progressDialog.show();
        ApiClient.createService(AccountApi.class)
                .logout()
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                        // An HTTP error status is passed to onFailure with a null throwable, so it
                        // gets the same network-error toast as a failed connection.
                        if (response2.isSuccessful()) {
                            BaseResponse body = response2.body();
                            // Only code 1 counts as success; any other code keeps the user logged
                            // in and shows the server's message.
                            if (body.getCode() == 1) {
                                UserInfoPrefs.clear(SettingActivity.this);
                                CacheManager.reset();
                                LicenseDatabase.Companion.getInstance();
                                DeviceInfo.clearCookies(SettingActivity.this);
                                // The registration id is read while still on this screen so the
                                // push unbind can name the device. The unbind's callback ignores
                                // its result, which never blocks the logout.
                                String cid = PushUtils.getRegistrationId(SettingActivity.this);
                                // This call enqueues with a plain ApiCallback, so its outcome does
                                // not delay or undo the logout.
                                ApiClient.createService(PushApi.class).unbindUser(cid)
                                        .enqueue(new ApiCallback<>());
                                // Marks the license point data as stale so it is fetched again the
                                // next time it is needed.
                                CarAssistantCache.setLicensePointNeedRefresh(true);
                                MessageBadgePrefs.clear(SettingActivity.this);
                                CommonStatusPref.setCarBindLoginPhoneNumber(SettingActivity.this, 0);
                                ClcarserviceCourierClient module = CourierManager.getInstance().getModule(ClcarserviceCourierClient.class);
                                // The car-service module may not be registered; in that case its
                                // own logout step is skipped.
                                if(module!=null){
                                    module.loginOut();
                                }
                                // The dialog is dismissed before finish() so it does not outlive
                                // the activity's window.
                                progressDialog.dismiss();
                                // Subscribers on the EventBus and local receivers registered for
                                // this action are both told about the logout before the screen
                                // closes.
                                EventBus.getDefault().post(new LoginEvent(3));
                                LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(new Intent("receiver_loginout_success"));
                                finish();
                            } else {
                                progressDialog.dismiss();
                                showToast(body.getMsg());
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // Shared by network failures and by non-2xx responses passed on from
                        // onResponse.
                        progressDialog.dismiss();
                        showToast("网络错误，请重试");
                    }
                });
    }

    private void openAuth(View view) {
        startActivity(new Intent(this, AuthActivity.class));
    }

    private void setupFeedbackButton() {
        feedbackButton.setOnClickListener(this::openFeedback);
    }

    private void openFeedback(View view) {
        // If the feedback module is absent, the tap does nothing and no event is logged.
        ClfeedbackCourierClient feedbackCourierClient = CourierManager.getInstance().getModule(ClfeedbackCourierClient.class);
        if(feedbackCourierClient!=null){
            feedbackCourierClient.enterFeedbackActivity(this);
            EventLogger.logEventWithKey(this,"600_wode","问题反馈");
        }
    }

    private void setupRecommendButton() {
        recommendButton.setOnClickListener(this::recommendToFriends);
    }

    private void recommendToFriends(View view) {
        if (shareDialog == null) {
            shareDialog = new ShareHelper(this);
        }
        // A second tap while the share sheet is open is ignored; otherwise the invite content is
        // set again before each show.
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.setContent(ShareContentFactory.inviteFriendShare());
        shareDialog.show();
        EventLogger.logEventWithKey(view.getContext(),"600_wode","推荐给好友");
    }

    private void setupEncourageButton() {
        encourageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the market listing for this app and logs the rating tap.
                openMarket(v.getContext());
                EventLogger.logEventWithKey(v.getContext(),"600_wode","给我们打分鼓励");
            }
        });
    }

    private void setupVersion() {
        // set the version text in version layout
        TextView versionTextView = findViewById(R.id.versionView);
        // For example, a version name of 2.1.0 gives "当前版本 2.1.0".
        String versionString = String.format("当前版本 %s", DeviceInfo.getVersionName(this));
        versionTextView.setText(versionString);
        updateTipsText = findViewById(R.id.updateTipsView);
        // the update check needs the tips view, so it runs after the view is found
        checkUpdate();
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips view is visible only after the update callback reported a new version,
                // so visibility decides between the up-to-date toast and opening the market.
                if (updateTipsText == null || updateTipsText.getVisibility() != View.VISIBLE) {
                    Toast.makeText(v.getContext(), "已经是最新版啦！", Toast.LENGTH_SHORT).show();
                } else {
                    openMarket(v.getContext());
                }
                EventLogger.logEventWithKey(v.getContext(), "600_wode", "当前版本");
            }
        });
    }

    private void checkUpdate() {
        Context appContext = getApplicationContext();
        // The check receives the application context and only a weak hold on the tips view, so a
        // slow check does not keep this activity alive.
        UpdateChecker.check(appContext, DeviceInfo.getVersionName(appContext), new VersionCheckCallback(updateTipsText));

    }

    /**
     * Static, so it holds no implicit reference to the activity; if the tips view has been
     * collected by the time the result arrives, the result is dropped.
     */
    private static class VersionCheckCallback extends UpdateCallbackAdapter {

        private WeakReference<TextView> viewRef;

        VersionCheckCallback(TextView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void check(UpdateInfo event) {
            // When there is no new version nothing changes, so the tips view keeps whatever
            // visibility the layout gives it.
            if (event.hasNewVersion) {
                TextView view = viewRef.get();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setText("有新版本可升级");
                }
            }
        }

        /**
         * Left empty, so installing is not handled from this screen.
         */
        @Override
        public void install(UpdateInfo updateObj) {
        }
    }

    /**
     * 打开应用市场
     */
    private void openMarket(Context context) {
        EventLogger.logEvent(context, "500_grade");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI uses this app's own package name, so the store opens on this app's page.
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity screens out devices with no market app, and the catch covers a handler
        // that is gone by launch time; both cases show the same toast.
        if (intent.resolveActivity(context.getPackageManager()) != null) { //可以接收

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "没有找到软件市场", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            Toast.makeText(context, "没有找到软件市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Views are bound before the click listeners are set, because setupClickListeners
        // dereferences aboutButton and clearCacheButton.
        initViews();

        userInfo = UserInfoPrefs.getUserInfo(this);

        setupClickListeners();
    }

    public void setupClickListeners() {
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AboutActivity.class);
                startActivity(intent);
            }
        });
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog has one item, so onItemClick clears the cache for any index
                // it is given.
                if (clearCacheDialog == null) {
                    List<DialogItem> cacheDialogItems = new ArrayList<>();
                    DialogItem clearCacheItem = new DialogItem();
                    clearCacheItem.setIconRes(R.drawable.selector_widget_dialog_red_btn);
                    clearCacheItem.setText("确定");
                    cacheDialogItems.add(clearCacheItem);
                    clearCacheDialog = new ButtonListDialog(v.getContext(), "确定要清空缓存?", cacheDialogItems);
                    clearCacheDialog.setButtonListener(new ButtonListDialog.ButtonClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            clearCache();
                            clearCacheDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                clearCacheDialog.show();
            }
        });
        // The cache size is measured once per init, and again only after a clear resets the label
        // to zero.
        calculateCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so logging in or out on another screen shows or hides the
        // sign-out row on return.
        findViewById(R.id.signOutButton).setVisibility(UserInfoPrefs.isLogin(this) ? View.VISIBLE : View.GONE);
        // The new-function hint shows only while the settings first-run flag is set.
        newFunctionText.setVisibility(SettingState.prefs.isFirstRun() ? View.VISIBLE : View.GONE);
    }

    /**
     * 清理缓存，后台线程处理，主线程显示进度条
     */
    public void clearCache() {
        // The progress bar is shown on the UI thread before the work moves to the shared AsyncTask
        // pool.
        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(this);
        progressBarDialog.show();
        //thread runs in background thread
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // clear fresco cache
            Fresco.getImagePipeline().clearCaches();
            // clear UIL's cache
            File cacheDir = StorageUtils.getDiskCacheDir(SettingActivity.this);
            File uilFile = new File(cacheDir, "uil-images");
            IoUtils.deleteDirectory(uilFile);
            // The Glide and device-ID steps use the activity as context, so they are skipped if
            // the activity has already been destroyed; the Fresco, UIL and web view caches are
            // cleared regardless.
            if (!isActivityDead()) {
                // clear Glide's cache
                Glide.get(this).clearDiskCache();
                DeviceInfo.resetIdCache(SettingActivity.this);
            }

            CLWebViewCache.Companion.clearCache(this);
            // View updates must happen on the UI thread, so the result is posted back there.
            runOnUiThread(() -> onCacheCleared(progressBarDialog));
        });
    }

    /**
     * cache cleared, update main UI
     */
    private void onCacheCleared(ProgressBarDialog progressBarDialog) {
        // The label is set to zero directly instead of measuring the caches again.
        cacheSizeText.setText("0.00MB");
        // The dialog is dismissed only while the activity is alive, because dismissing it after
        // destruction would touch a dead window.
        if (!isActivityDead()) {
            progressBarDialog.dismiss();
        }
    }

    /**
     * 计算缓存的图片大小
     */
    public void calculateCacheSize() {
        // Adds the UIL folder, the Glide folder and Fresco's main disk cache, then formats the
        // total in megabytes. For example, 1,048,576 + 524,288 + 0 bytes is 1,572,864, and
        // 1,572,864 / 1024 / 1024 = 1.5, which shows as "1.50MB".
        new Thread() {
            @Override
            public void run() {
                File cacheDir = StorageUtils.getDiskCacheDir(SettingActivity.this);
                File uilFile = new File(cacheDir, "uil-images");
                long uil = getFileSize(uilFile);

                File glideFile = Glide.getPhotoCacheDir(SettingActivity.this);
                long glide = getFileSize(glideFile);

                long fresco = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                // The three longs are added as a long and only then widened to double, so the
                // megabyte division keeps its fraction.
                double sum = uil + glide + fresco;
                DecimalFormat df = new DecimalFormat("0.00");

                final String result = df.format(sum / 1024 / 1024) + "MB";

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeText.setText(result);
                    }
                });
            }
        }.start();
    }

    /**
     * Walks directories recursively and adds the lengths of the files; a null argument counts as
     * 0, and a path that does not exist gives 0 from File.length().
     */
    public long getFileSize(File f) {
        long size = 0;
        if (f == null) {
            return 0;
        }
        if (f.isDirectory()) {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                size = size + getFileSize(flist[i]);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    /**
     * Only calls the superclass; there is no extra start-up work here.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Centred on screen and moved 50 pixels down from the centre.
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.show();
    }

    /**
     * Clicks are handled by the listeners set on each view, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        // Supplies the layout the base activity inflates for this screen.
        return R.layout.fragment_setting;
    }
}
