/*
 * Fetches the current user's login info over the network and completes the login screen with it. A
 * response with code 1 counts as success: it logs an event (login only), then finishLogin checks
 * for a bound phone number and either opens phone binding or finishes the activity with RESULT_OK
 * and passes the data to CourierLoginBridge. login reports progress and errors through a
 * TipDialog, while loginAndFinish uses toasts and finishes the activity on every failure path.
 * Both requests run asynchronously through Retrofit's enqueue, so the callbacks fire after the
 * calling method has returned.
 */
package com.dratetia.libraries.login.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.login.PhoneNumberActivity;
import com.dratetia.libraries.login.event.EventLogger;
import com.dratetia.libraries.login.api.DratetiaApi;
import com.dratetia.libraries.login.courier.CourierLoginBridge;
import com.dratetia.libraries.login.model.JsonPayloadResponse;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginHelper {

    /**
     * @param loginType 0 验证码登录，1 密码登录
     */
    public static void login(final int loginType, final Activity activity) {
        final TipDialog dialog = new TipDialog(activity);
        dialog.setMessage("正在登录..");
        ApiClient.createService(DratetiaApi.class).getUserLoginInfo().enqueue(new Callback<JsonPayloadResponse>() {
            @Override
            public void onResponse(Call<JsonPayloadResponse> call, Response<JsonPayloadResponse> response) {
                if (response.isSuccessful()) {
                    JsonPayloadResponse payloadResponse = response.body();
                    // Only code 1 is treated as success; any other code shows the server's message
                    // in the dialog and leaves the activity open.
                    if (payloadResponse.getCode() == 1) {
                        // A loginType other than 0 or 1 skips the event but still completes the
                        // login.
                        if (loginType == 0) {
                            EventLogger.logEvent(activity, "602_logreg", "验证码登录成功");
                        } else if (loginType == 1) {
                            EventLogger.logEvent(activity, "602_logreg", "密码登录成功");
                        }

                        dialog.showSuccess("登录成功");
                        finishLogin(payloadResponse, activity);
                    } else {
                        dialog.showFail(payloadResponse.getMsg());
                    }
                } else {
                    // A non-2xx HTTP response closes the dialog without showing any message.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonPayloadResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Any exception while reading "phone" from the data object, such as a missing key or a
     * non-string value, leaves phone null, so that case is handled as an unbound phone.
     */
    private static void finishLogin(JsonPayloadResponse payloadResponse, Activity activity) {
        String jsonData = payloadResponse.getJsonData();
        String phone = null;
        try {
            phone = payloadResponse.getData().get("phone").getAsString();
        } catch (Throwable ignored) {

        }

        // Without a phone the activity is neither finished nor given a result; the phone binding
        // screen is started with an empty number and mode 1.
        if (TextUtils.isEmpty(phone)) {
            Tips.showToast(activity, "请先绑定手机");
            PhoneNumberActivity.companion.start(activity, "", 1);
            return;
        }
        // The result is set before finish() so the caller receives RESULT_OK; the bridge then gets
        // both the parsed data object and the raw JSON string.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        CourierLoginBridge.onLoginSuccess(activity, payloadResponse.getData(), jsonData);
    }

    public static void loginAndFinish(final Activity activity) {
        ApiClient.createService(DratetiaApi.class).getUserLoginInfo().enqueue(new Callback<JsonPayloadResponse>() {
            @Override
            public void onResponse(Call<JsonPayloadResponse> call, Response<JsonPayloadResponse> response) {
                if (response.isSuccessful()) {
                    JsonPayloadResponse payloadResponse = response.body();
                    if (payloadResponse.getCode() == 1) {
                        Tips.showToast(activity, "登录成功");
                        finishLogin(payloadResponse, activity);
                    } else {
                        // The application context is used because the activity is finished
                        // immediately after the toast is shown.
                        Tips.showToast(activity.getApplicationContext(), payloadResponse.getMsg());
                        activity.finish();
                    }
                } else {
                    Tips.showToast(activity.getApplicationContext(), "网络出错，请重试");
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<JsonPayloadResponse> call, Throwable t) {
                Tips.showToast(activity.getApplicationContext(), "网络出错，请重试");
                activity.finish();
            }
        });
    }
}
