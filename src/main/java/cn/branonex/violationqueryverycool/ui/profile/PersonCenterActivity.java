/*
 * Shows the profile of the user whose uid arrives in the "extra_uid" extra. init closes the screen
 * when that uid is empty. Otherwise it binds the views, hides the content, starts the first load
 * and registers this screen on EventBus; onDestroy unregisters it. loadUserInfo drives the loading
 * view through its loading, empty and retry states, while refreshUserInfo reloads quietly. Both
 * store the result in userProfile and then either hand it to the second fragment or show the ban
 * fragment in its place. Broadcasts, EventBus events and results from screens started here all
 * trigger these reloads.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.ShareActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.util.ForumPermissions;

import com.dratetia.libraries.clcommunity.event.MainAreaEvent;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.libraries.clcommunity.event.FollowEvent;
import com.dratetia.libraries.clinfo.event.ClInfoFollowEvent;
import com.dratetia.support.http.ApiClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonCenterActivity extends ShareActivity {
    /**
     * Opens the profile for uid, passing it in the "extra_uid" extra that preSuperOnCreate reads
     * back.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("extra_uid", uid);
        context.startActivity(intent);
    }

    /**
     * Like start, but the caller gets a result back: onActivityResult sets RESULT_OK after each
     * refresh it triggers.
     */
    public static void startForResult(Activity activity, String uid, int requestCode) {
        Intent intent = new Intent(activity, PersonCenterActivity.class);
        intent.putExtra("extra_uid", uid);
        activity.startActivityForResult(intent, requestCode);
    }

    private CommunityUserApi api = ApiClient.createService(CommunityUserApi.class);

    private View contentView;
    private LoadingDataTipsView loadingView;
    private FragmentPCenterSecond secondFragment;
    private FragmentPCenterIsBan banFragment;
    private String uid;

    /**
     * Last profile received. It stays null until a load succeeds, and onFailure checks it to
     * decide whether to offer a retry.
     */
    private PersonUserInfo userProfile;

    @Override
    protected void preSuperOnCreate() {
        super.preSuperOnCreate();
        // init finishes the screen when this extra is null or empty.
        uid = getIntent().getStringExtra("extra_uid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_center_new;
    }

    @Override
    protected void init() {
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        bindViews();
        // Content stays hidden until a load returns data; the loading view shows progress
        // meanwhile.
        contentView.setVisibility(View.INVISIBLE);
        loadUserInfo();
        EventBus.getDefault().register(this);
    }

    //加载用户信息
    private void loadUserInfo() {
        // Each full load shows the loading state again, including loads started by events and by
        // retry.
        loadingView.showLoading();
        api.getUserCenterInfo(uid).enqueue(new Callback<ApiResponse<PersonUserInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<PersonUserInfo>> call, Response<ApiResponse<PersonUserInfo>> response) {
                ApiResponse<PersonUserInfo> body = response.body();
                // Code 70 is handled before the finishing check: the server's message is shown and
                // the screen closes.
                if (body != null && body.getCode() == 70) {
                    Tips.show(PersonCenterActivity.this, body.getMsg());
                    finish();
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // A missing body or missing data shows the "no content" alert and leaves the
                // content hidden.
                if (body == null || body.getData() == null) {
                    loadingView.showAlert("无内容", R.drawable.clui_alert_no_record);
                } else {
                    loadingView.hideLoading();
                    contentView.setVisibility(View.VISIBLE);
                    userProfile = body.getData();
                    // Admins always get the full profile. Other viewers get it only when is_ban is
                    // not 1. For example, a non-admin viewing a profile with is_ban 1 sees the ban
                    // fragment and the second fragment is hidden.
                    if (ForumPermissions.isAdmin(PersonCenterActivity.this) || userProfile.getBase_info().getIs_ban() != 1) {
                        secondFragment.bindPersonInfo(userProfile);
                    } else {
                        // commitAllowingStateLoss lets this run even if the callback arrives after
                        // the activity saved its state, where a plain commit would throw.
                        getSupportFragmentManager().beginTransaction().
                            show(banFragment).
                            hide(secondFragment).
                            commitAllowingStateLoss();
                    }
                    // When the page is the viewer's own, the fresh base info is also cached in
                    // UserInfoPrefs.
                    if (isSelf()) {
                        UserInfoPrefs.saveUserInfo(PersonCenterActivity.this, userProfile.getBase_info());
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<PersonUserInfo>> call, Throwable e) {
                loadingView.hideLoading();
                // The retry prompt appears only if nothing has loaded yet; after an earlier
                // success the old content stays on screen.
                if (userProfile == null) {
                    loadingView.showNoNetRetry(this::retry);
                }
            }

            private void retry() {
                loadUserInfo();
            }
        });
    }

    //刷新信息
    private void refreshUserInfo() {
        // Quiet reload: no loading indicator, no code 70 handling and no local caching, and
        // failures are ignored.
        api.getUserCenterInfo(uid).enqueue(new Callback<ApiResponse<PersonUserInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<PersonUserInfo>> call, Response<ApiResponse<PersonUserInfo>> response) {
                if (isFinishing()) {
                    return;
                }
                ApiResponse<PersonUserInfo> body = response.body();
                if (body != null && body.getData() != null) {
                    contentView.setVisibility(View.VISIBLE);
                    userProfile = body.getData();
                    if (ForumPermissions.isAdmin(PersonCenterActivity.this) || userProfile.getBase_info().getIs_ban() != 1) {
                        secondFragment.bindPersonInfo(userProfile);
                    } else {
                        getSupportFragmentManager().beginTransaction().
                            show(banFragment).
                            hide(secondFragment).
                            commitAllowingStateLoss();

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PersonUserInfo>> call, Throwable e) {

            }
        });
    }

    /**
     * Compares the page uid with the stored UID; an empty page uid is never treated as the
     * viewer's own.
     */
    public boolean isSelf() {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return uid.equals(UserInfoPrefs.getUID(this));
    }

    private void bindViews() {
        contentView = findViewById(R.id.content);
        loadingView = findViewById(R.id.dratetia_loading_view);
        secondFragment = (FragmentPCenterSecond) getSupportFragmentManager().findFragmentById(R.id.personal_second);
        banFragment = (FragmentPCenterIsBan) getSupportFragmentManager().findFragmentById(R.id.ban_container);
        // The ban fragment starts hidden, so only the second fragment shows until a banned profile
        // loads.
        getSupportFragmentManager().beginTransaction().
            hide(banFragment).
            commitAllowingStateLoss();
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Adds this action to the base class's filter; doReceive answers it with a quiet refresh.
        filter.addAction("req_receiver_update_niname");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if ("req_receiver_update_niname".equals(intent.getAction())) {
            refreshUserInfo();
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Only login events of type 1 trigger a reload; other types are ignored.
        if (event.type == 1) {
            loadUserInfo();
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // Follow and area changes reload the whole page, with the loading indicator shown.
        loadUserInfo();
    }

    @Subscribe
    public void onClInfoFollowEvent(ClInfoFollowEvent event) {
        loadUserInfo();
    }

    @Subscribe
    public void onMainAreaEvent(MainAreaEvent event) {
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10000 refreshes whatever the result code is, while 10002 and 10001 refresh only
        // on RESULT_OK. Each of these cases reports RESULT_OK to this screen's own caller.
        if (requestCode == 10000) {
            refreshUserInfo();
            setResult(RESULT_OK);

        } else if (requestCode == 10002 && resultCode == RESULT_OK) {
            refreshUserInfo();
            setResult(RESULT_OK);

        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            refreshUserInfo();
            setResult(RESULT_OK);
        }
    }
}
