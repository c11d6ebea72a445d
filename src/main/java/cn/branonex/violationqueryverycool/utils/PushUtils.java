/*
 * Registers a listener with PushManager and routes what it reports: data messages refresh badges,
 * tapped notices open a screen chosen by the numeric type extra, and device tokens are uploaded to
 * the server. initPush wires the listener, then uploads any token the SDK already holds.
 * uploadRegistration stores its last run time in AppTimePrefs and skips any call made within ten
 * seconds of it. reportPushInfo sends the same user update directly, with no such limit.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.api.PushApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.message.MessageActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.YiCheMainActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.push.PushManager;
import com.dratetia.support.push.core.PushListener;
import com.dratetia.support.push.core.PushMessage;
import com.dratetia.support.push.core.PushNotice;
import cn.branonex.common.account.user.AccountManager;

import java.util.Map;

/**
 * 处理推送的消息。
 *
 */
public class PushUtils {

    /**
     * Set at the start of initPush and never cleared; until then getRegistrationId returns an
     * empty string instead of asking PushManager for a token.
     */
    private static boolean inited = false;

    /**
     * 初始化推送
     */
    public static void initPush(final Context context) {
        inited = true;
        PushManager.getInstance().initialize(context, new PushListener() {
            @Override
            public void onSuccess(PushNotice notice) {
            }

            @Override
            public void onMessage(PushMessage message) {
                // Data messages only refresh the unread badges; all navigation happens in
                // onNotice.
                AppStats.INSTANCE.refreshBadges();
            }

            @Override
            public void onNotice(PushMessage message) {
                // Missing extras leave type 0 and a null plate, which handleNotice turns into the
                // start page for the token, or the launcher screen if there is no token.
                Map<String, String> extras = message.getExtras();
                int type = 0;
                String carNO = null;
                if (extras != null) {
                    String key = extras.get("A");
                    // type picks the destination in handleNotice and is parsed with
                    // StringUtils.parseIntOrZero; carno is used only by type 2.
                    type = StringUtils.parseIntOrZero(extras.get("type"));
                    carNO = extras.get("carno");
                    if (!TextUtils.isEmpty(key)) {
                        // Extra A, when present and non-empty, is logged as the key of the
                        // notification event.
                        EventLogger.logEventWithKey(context, "590_notification_upload", key);
                    }
                }
                // The message token is passed as the url argument, and only the type 0 branch
                // reads it.
                handleNotice(type, message.getToken(), carNO);
            }

            @Override
            public void onError(int reason, String msg) {
                // The push layer reports a registration here (PushCallbackForwarder): the platform and
                // its new id, uploaded under the same ten-second throttle.
                uploadRegistration(context, reason, msg);
            }

            private void handleNotice(@Deprecated int intentType,
                                      String url, String numberplate) {
                if (intentType == 0) {
                    if (url != null) {
                        IntentUtil.startStartPage(context, 1, url);
                    } else {
                        openMainApp(context);
                    }
                } else if (intentType == 2) {
                    boolean out = true;
                    if (numberplate != null && !TextUtils.isEmpty(numberplate)) {
                        // 车牌首字为简称，其余为号码
                        DBAccessor dbObj = DBAccessor.getInstance();
                        // For example, plate 京A12345 is looked up with key 京 and number A12345; a
                        // one-character plate gives an empty number.
                        BisCarInfo bisCarInfo = dbObj.queryCarByKeyAndNum(numberplate.substring(0, 1), numberplate.substring(1, numberplate.length()));
                        // A matching saved car opens its violation query with from=2; no match
                        // leaves out true, so the launcher screen opens instead.
                        if (bisCarInfo != null) {
                            out = false;
                            Intent intent = new Intent(context, ViolationQueryActivity.class);
                            intent.putExtra("carId", bisCarInfo.getId());
                            intent.putExtra("from", 2);
                            // NEW_TASK is set on every intent here because context need not be an
                            // Activity, and starting an activity from a non-Activity context
                            // without it fails.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    if (out) {
                        openMainApp(context);
                    }
                } else if (4 == intentType) {
                    // Types 4, 8 and 16 all behave alike: MessageActivity for a logged-in user,
                    // otherwise the launcher screen.
                    if (!UserInfoPrefs.isLogin(context)) {
                        openMainApp(context);
                    } else {
                        Intent intent = new Intent(context,
                                MessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (8 == intentType) {
                    if (!UserInfoPrefs.isLogin(context)) {
                        openMainApp(context);
                    } else {
                        Intent intent = new Intent(context,
                                MessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (16 == intentType) {
                    if (!UserInfoPrefs.isLogin(context)) {
                        openMainApp(context);
                    } else {
                        Intent intent = new Intent(context,
                                MessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (128 == intentType) {
                    Intent intent = new Intent(context,
                            YiCheMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Type 128 opens the main screen on start page 3 and does not check login.
                    intent.putExtra("extra_start_page", 3);
                    context.startActivity(intent);
                }
                else {
                    // Any other type, including negative values and combined bits, opens the
                    // launcher screen.
                    openMainApp(context);
                }
            }

            private void openMainApp(Context context) {
                String packageName = context.getPackageName();
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                // If the package has no launch intent, nothing is opened.
                if (intent == null) {
                    return;
                }
                // Clears the package that getLaunchIntentForPackage sets, leaving the intent's
                // component to pick the target.
                intent.setPackage(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Uploads the token the SDK already holds; an empty token skips the upload here and again
        // inside uploadRegistration.
        String deviceToken = PushManager.getInstance().getDeviceToken(context);
        int platform = PushManager.getInstance().getPlatform();
        if (!TextUtils.isEmpty(deviceToken)) {
            uploadRegistration(context, platform, deviceToken);
        }
    }

    /**
     * 推送未初始化时返回空字符串
     */
    public static String getRegistrationId(Context context) {
        return inited ? PushManager.getInstance().getDeviceToken(context) : "";
    }

    /**
     * 上传注册信息
     */
    private static void uploadRegistration(Context context, int platform, String deviceToken) {
        // Uploads only for a non-empty token with more than 10,000 ms since the stored time; for
        // example, stored 100000 and now 105000 gives 5000, so nothing is sent.
        long registrationUpdateTime = AppTimePrefs.getLong(context, "jpush_registration_update_time");
        if (!TextUtils.isEmpty(deviceToken) && (System.currentTimeMillis() - registrationUpdateTime) > 10 * 1000) {
            // 超过十秒则更新一次本地token至服务器
            String uid = UserInfoPrefs.getUID(CustomApplication.getAppContext());
            // A uid of -1 is sent as null.
            if ("-1".equals(uid)) {
                uid = null;
            }
            PushApi service = ApiClient.createService(PushApi.class);
            // Same fixed arguments as reportPushInfo except the sixth, which is 1 here and 2
            // there.
            service.updateUser(platform, deviceToken, 8,
                    14, 255, 1, null, uid)
                    .enqueue(new ApiCallback<>());

            String cityCode = LocalCityHelper.getCityCode(context);
            // Location is sent only when a city code is known, tagged GAODE and keyed by the
            // device token.
            if (!TextUtils.isEmpty(cityCode)) {
                service.updateLocation(deviceToken, "GAODE", cityCode)
                        .enqueue(new ApiCallback<>());
            }
            // The time is stored once the calls are queued, so another call within ten seconds
            // sends nothing, whatever the responses turn out to be.
            AppTimePrefs.putLong(context, "jpush_registration_update_time", System.currentTimeMillis());
        }
    }

    /**
     * 向server报告push信息
     */
    public static void reportPushInfo(Context context) {
        // Sends with no ten-second limit and no empty-token check, and uses the AccountManager uid
        // with no -1 mapping.
        PushApi service = ApiClient.createService(PushApi.class);
        service.updateUser(PushManager.getInstance().getPlatform(), PushManager.getInstance().getDeviceToken(context), 8,
                14, 255, 2, null, AccountManager.getUid(context))
                .enqueue(new ApiCallback<>());
    }

}
