/*
 * Static relays from the login module to the host app: each method fetches the AppCourierClient
 * module from the CourierManager singleton and forwards the call, and the success and cancel paths
 * also post a LoginEvent on the default EventBus. Only onLoginSuccess writes local state, saving
 * the user through AccountManager before anything else.
 */
package com.dratetia.libraries.login.courier;

import android.content.Context;

import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import cn.branonex.common.account.user.AccountManager;

public class CourierLoginBridge {

    /**
     * 登录成功
     */
    public static void onLoginSuccess(Context context, JsonObject args, String token) {
        JsonElement uid = args.get("uid");
        // Without a uid nothing is saved, the token is not forwarded and no event is posted, so
        // the success is dropped silently.
        if (uid == null || uid.getAsString() == null) {
            return;
        }
        JsonElement nick = args.get("nick");
        JsonElement avatar = args.get("avatar");
        JsonElement phone = args.get("phone");
        // Each optional field becomes null when its key is absent or holds JSON null, so a payload
        // with only uid still saves a user.
        AccountManager.saveUser(context,
                                uid.getAsString(),
                                nick == null || nick.isJsonNull() ? null : nick.getAsString(),
                                avatar == null || avatar.isJsonNull() ? null : avatar.getAsString(),
                                phone == null || phone.isJsonNull() ? null : phone.getAsString());

        CourierManager.getInstance().getModule(AppCourierClient.class).loginSuccess(token);
        // Posted last, after the user is saved and the client notified; the value 1 here and 2 in
        // onLoginCancel tell subscribers which outcome occurred.
        EventBus.getDefault().post(new LoginEvent(1));
    }


    /**
     * 密码重置成功
     */
    public static void onResetPwdSuccess(String token) {
        CourierManager.getInstance().getModule(AppCourierClient.class).resetPwdSuccess(token);
    }


    /**
     * 登录取消
     */
    public static void onLoginCancel() {
        EventBus.getDefault().post(new LoginEvent(2));
        CourierManager.getInstance().getModule(AppCourierClient.class).loginCancel();
    }

    /**
     * 登录模块销毁
     */
    public static void onLoginDestroy() {
        CourierManager.getInstance().getModule(AppCourierClient.class).loginDestroy();
    }

    public static String getCityCode() {

        return CourierManager.getInstance().getModule(AppCourierClient.class).getCityCode();
    }

    /**
     * 绑定用户
     */
    public static void onBindSuccess(Map<String, Object> args, String token) {
        CourierManager.getInstance().getModule(AppCourierClient.class).bindSuccess(args, token);
    }
}
