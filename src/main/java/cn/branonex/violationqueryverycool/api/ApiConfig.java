/*
 * Holds the base URLs for three services and builds the shared request parameters that identify
 * the device, app and signed-in account. The static block picks the URLs once from
 * CustomApplication.environment when the class loads, and updateUrls can later replace them from a
 * JSON object, so callers should read the fields when each request is built rather than keep
 * copies. addCommonQueryParams and getCommonParams gather largely the same values, one onto a URL
 * builder and one into a map, and both leave out the account token when the environment is 2. The
 * remaining methods issue Retrofit calls, one asynchronous and one blocking.
 */
package cn.branonex.violationqueryverycool.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.DriverRecord;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.OpenUdidHelper;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.http.ApiClient;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiConfig {

    /**
     * These public fields can be overwritten at any time by updateUrls, replacing the value chosen
     * at class load.
     */
    public static String chaweizhangBaseUrl;
    public static String dratetiaBaseUrl;
    public static String welfareBaseUrl;

    // 0: online, 1: pre-release, anything else: test
    static {
        if (CustomApplication.environment == 0) {
            chaweizhangBaseUrl = "https://query.sample-motors.example";
            dratetiaBaseUrl = "https://community.sample-motors.example/";
            welfareBaseUrl = "https://events.sample-motors.example/";
        } else if (CustomApplication.environment == 1) {
            chaweizhangBaseUrl = "http://query.sample-motors.example";
            dratetiaBaseUrl = "http://community-pre.sample-motors.example/";
            welfareBaseUrl = "http://events.sample-motors.example/";
        } else {
            chaweizhangBaseUrl = "http://query-test.sample-motors.example";
            dratetiaBaseUrl = "http://community-test.sample-auto.example/";
            welfareBaseUrl = "http://appdev.sample-motors.example/welfare/";
        }
    }

    /**
     * Each key overrides its URL only when it is present and non-empty, so absent keys keep the
     * current value. Two of the three get a trailing slash appended and chaweizhang does not,
     * matching the load-time values, where only that URL has none; for example a dratetia value of
     * abc becomes abc/.
     */
    public static void updateUrls(JsonObject object) {
        if (!TextUtils.isEmpty(getJsonString(object, "dratetia"))) {
            ApiConfig.dratetiaBaseUrl = getJsonString(object, "dratetia") + "/";
        }
        if (!TextUtils.isEmpty(getJsonString(object, "chaweizhang"))) {
            ApiConfig.chaweizhangBaseUrl = getJsonString(object, "chaweizhang");
        }
        if (!TextUtils.isEmpty(getJsonString(object, "welfare_huodong"))) {
            ApiConfig.welfareBaseUrl = getJsonString(object, "welfare_huodong") + "/";
        }
    }

    // Returns an empty string when the key is absent
    private static String getJsonString(JsonObject object, String key) {
        // A key that is present but holds a JSON null or an object makes getAsString throw, and a
        // null object throws before the lookup.
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    public static HttpUrl.Builder addCommonQueryParams(HttpUrl.Builder builder) {
        Context context = CustomApplication.getAppContext();
        // With environment 2 no ac_token is sent, even when the user is signed in.
        if (CustomApplication.environment != 2) {
            String token = AccountManager.getAcToken(context);
            if (!TextUtils.isEmpty(token)) {
                builder.addQueryParameter("ac_token", token);
            }
        }

        // The device id and city code are added only when non-empty. The other parameters are
        // always added, with null OS fields turned into empty strings by nullToEmpty.
        // addQueryParameter appends, so calling this twice on the same builder sends each
        // parameter twice.
        String imei = DeviceInfo.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            builder.addQueryParameter("cUDID", imei);
        }
        String cityCode = LocalCityHelper.getCityCode(context);
        if (!TextUtils.isEmpty(cityCode)) {
            builder.addQueryParameter("_cityCode", cityCode);
        }
        builder.addQueryParameter("systemVersion", StringUtils.nullToEmpty(Build.VERSION.RELEASE));
        builder.addQueryParameter("model", StringUtils.nullToEmpty(Build.MODEL));
        builder.addQueryParameter("appVersion", DeviceInfo.getVersionName(context));
        builder.addQueryParameter("os", "Android");
        builder.addQueryParameter("app", "QueryViolations");
        builder.addQueryParameter("openUDID", OpenUdidHelper.getInstance(context).getUuid().toString());
        builder.addQueryParameter("appChannel", DeviceInfo.getDefaultChannel(context));
        return builder;
    }

    public static void fetchWelfareUserId(final Context context, String token, String city) {
        Call<JsonObject> call = ApiClient.createService(WelfareApi.class).exchangeUserId(token);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body, code or data field throws inside the callback. Catching
                // RuntimeException keeps that from escaping, and the stored id is then left as it
                // was. The id is saved only when code is 1.
                try {
                    JsonObject result = response.body();
                    if (result.get("code").getAsInt() == 1) {
                        long userId = result.get("data").getAsJsonObject().get("userId").getAsLong();
                        UserInfoPrefs.saveUserString(context, UserInfoPrefs.PREFS_WELFARE_UID, String.valueOf(userId));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are dropped: nothing is stored and the request is not retried.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
            }
        });
    }

    /**
     * Delegates with a null city.
     */
    public static void fetchWelfareUserId(final Context context, String token) {
        fetchWelfareUserId(context, token, null);
    }

    /**
     * execute runs the request on the calling thread and blocks until it finishes, so it must not
     * be called from the main thread. I/O errors propagate through the declared exception, and a
     * non-success HTTP status returns a null body instead of throwing.
     */
    public static DataResponse<DriverRecord> getApiService() throws Exception {
        Call<DataResponse<DriverRecord>> call = ApiClient.createService(ViolationApi.class).getViolationScore();
        return call.execute().body();
    }

    /**
     * A new map is built on each call with the same values as addCommonQueryParams, for callers
     * that need the parameters outside a URL. One difference is that model is lower-cased here
     * with the default locale but sent unchanged in the query version.
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", "QueryViolations");
        params.put("os", "Android");
        params.put("appVersion", DeviceInfo.getVersionName(CustomApplication.getAppContext()));
        params.put("openUDID", OpenUdidHelper.getInstance(CustomApplication.getAppContext()).getUuid().toString());
        String imei = DeviceInfo.getImei(CustomApplication.getAppContext());
        if (!TextUtils.isEmpty(imei)) {
            params.put("cUDID", imei);
        }
        String cityCode = LocalCityHelper.getCityCode(CustomApplication.getAppContext());
        if (!TextUtils.isEmpty(cityCode)) {
            params.put("_cityCode", cityCode);
        }
        params.put("appChannel", DeviceInfo.getDefaultChannel(CustomApplication.getAppContext()));
        params.put("systemVersion", StringUtils.nullToEmpty(Build.VERSION.RELEASE));
        params.put("model", StringUtils.nullToEmpty(Build.MODEL).toLowerCase(Locale.getDefault()));

        // Same rule as the query version: no token in environment 2.
        if (CustomApplication.environment != 2) {
            String acToken = AccountManager.getAcToken(CustomApplication.getAppContext());
            if (!TextUtils.isEmpty(acToken)) {
                params.put("ac_token", acToken);
            }
        }
        return params;
    }
}
