/*
 * Applies account results to local storage after login, profile refresh and phone binding, and
 * forwards login cancel and reset calls to LoginUtils. Login and profile refresh both parse the
 * server's JSON into a UserInfo and persist it through UserInfoPrefs. Login and phone binding then
 * request a welfare user id when the stored phone qualifies and no id is saved yet.
 */
package cn.branonex.violationqueryverycool.courier.account;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.violationqueryverycool.api.ApiConfig;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.utils.LicenseSyncHelper;
import cn.branonex.violationqueryverycool.utils.LoginUtils;

import com.dratetia.support.http.GsonProvider;

import cn.branonex.common.account.user.AccountManager;

import java.util.Map;

/**
 * 账户、会话
 */

public class AccountSession {

    public static void onLoginSuccess(String result) {
        UserInfo userInfo = GsonProvider.getGson().fromJson(result, UserInfo.class);
        UserInfoPrefs.saveUserInfo(CustomApplication.getAppContext(), userInfo);
        String welfareUid = UserInfoPrefs.getStringValue(CustomApplication.getAppContext(), UserInfoPrefs.PREFS_WELFARE_UID);
        String tel = AccountManager.getPhone(CustomApplication.getAppContext());
        // The welfare id is requested only for a non-empty 11-character phone and only while none
        // is stored, so repeated logins do not fetch it again.
        if (!TextUtils.isEmpty(tel) && tel.length() == 11 && TextUtils.isEmpty(welfareUid)) {
            ApiConfig.fetchWelfareUserId(CustomApplication.getAppContext(), tel);
        }
        // The license upload runs on every successful login, whether or not the welfare id was
        // requested.
        LicenseSyncHelper.uploadLicense();
    }

    public static void updateUserInfo(String result) {
        UserInfo userInfo = GsonProvider.getGson().fromJson(result, UserInfo.class);
        UserInfoPrefs.saveUserInfo(CustomApplication.getAppContext(), userInfo);
    }

    public static void cancelLogin() {
        LoginUtils.getInstance().cancelLogin();
    }

    public static void resetLogin() {
        LoginUtils.getInstance().reset();
    }

    public static void onBindPhoneSuccess(Map<String, Object> model, String tel) {
        // The cast requires secure_level to be present as a Double; a missing entry or another
        // number type throws here, before anything is saved.
        double secure_level = (double) model.get("secure_level");

        // The level is stored truncated to an int, e.g. 2.0 becomes 2.
        UserInfoPrefs.saveIntInfo(CustomApplication.getAppContext(), UserInfoPrefs.PREFS_SECURITY, (int) secure_level);
        AccountManager.savePhone(CustomApplication.getAppContext(), tel);
        // The broadcast goes out after the phone is saved, so local receivers can already read the
        // new number.
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(new Intent("receiver_bind_phone_success"));

        String welfareUid = UserInfoPrefs.getStringValue(CustomApplication.getAppContext(), UserInfoPrefs.PREFS_WELFARE_UID);

        if (!TextUtils.isEmpty(tel) && tel.length() == 11 && TextUtils.isEmpty(welfareUid)) {
            ApiConfig.fetchWelfareUserId(CustomApplication.getAppContext(), tel);
        }
    }
}
