/*
 * Shared helpers for login gating, screen height and weighted text truncation, plus the API base
 * address. A static initializer resolves the courier client once and picks the base address from
 * its environment flags. ensureLogin and login both go through that client, and ensureLogin wraps
 * the caller's listener in LoginCallback so that it runs only after a successful login.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述：登录、屏幕、文本等通用工具
 */

public final class AppHelper {

    public static final AppHelper INSTANCE = new AppHelper();

    /**
     * Matches one ASCII letter, digit or underscore; truncateText tests each character against it
     * on its own.
     */
    private static final Pattern wordCharPattern;
    /**
     * Resolved once at class load. The code treats null as having no module, and in that case
     * login requests are dropped.
     */
    private static final AppCourierClient courierClient;
    private static final String baseUrl;
    /**
     * 获取app接口的baseUrl
     *
     * @return app接口的baseUrl
     */
    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 判断是否登录，不登录->登录->完成后续操作
     *
     * @param context  context
     * @param callback 登录之后执行的操作
     */
    public final void ensureLogin(Context context, OnLoginSuccessListener callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // When already logged in, the listener runs at once on the caller's thread and no login is
        // started.
        if (AccountManager.isLogin(context)) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        } else {
            AppCourierClient client = courierClient;
            if (client != null) {
                // The listener fires later, and only if LoginCallback receives a success state;
                // with no courier client it never fires.
                client.doLogin(context, "", false, (CourierRegistrar)(new LoginCallback(callback)));
            }
        }
    }

    /**
     * 登录
     *
     * @param context context
     */
    public final void login(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if(courierClient != null) courierClient.doLogin(context, "", false);
    }

    /**
     * 获取屏幕像素高度
     *
     * @param context context
     */
    public final int getScreenHeight(Context context) {
        if (context != null) {
            Context it = context;
            // When this check is true the height comes from the default display; if the service is
            // missing or is not a WindowManager, the resources' display metrics are used instead.
            if (DeviceInfo.isJellyBeanMr1OrLater()) {
                Object systemService = it.getSystemService(Context.WINDOW_SERVICE);
                WindowManager wm = systemService instanceof WindowManager ? (WindowManager) systemService : null;
                if (wm != null) {
                    Point size = new Point();
                    wm.getDefaultDisplay().getSize(size);
                    return size.y;
                }
            }

            Resources resources = it.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "it.resources");
            return resources.getDisplayMetrics().heightPixels;
        } else {
            // A null context yields -1 instead of a height.
            return -1;
        }
    }

    /**
     * 裁剪文本
     *
     * @param content   目标字符串
     * @param maxLength 最长的长度
     * @return 返回裁剪后的字符串
     */
    public final String truncateText(String content, int maxLength) {
        if (TextUtils.isEmpty((CharSequence)content)) {
            return "";
        } else {
            StringBuilder retBuilder = new StringBuilder();
            float charWeight = 0.0F;

            // Each ASCII word character weighs 0.5 and every other char weighs 1. For example,
            // "ab中文" with maxLength 2 gives running weights 0.5, 1.0, 2.0 and 3.0, so "ab中" is
            // kept.
            for(int index = 0, length = content.length(); index < length; ++index) {
                char it = content.charAt(index);
                // 字母、数字、下划线按半个字计算
                if (wordCharPattern.matcher((CharSequence)String.valueOf(it)).find()) {
                    charWeight = (float)((double)charWeight + 0.5D);
                } else {
                    ++charWeight;
                }

                // The character that first pushes the weight past maxLength is dropped along with
                // everything after it; a maxLength of 0 or less returns an empty string.
                if (charWeight > (float)maxLength) {
                    break;
                }

                retBuilder.append(it);
            }

            String result = retBuilder.toString();
            Intrinsics.checkExpressionValueIsNotNull(result, "retBuilder.toString()");
            return result;
        }
    }

    private AppHelper() {
    }

    static {
        wordCharPattern = Pattern.compile("[A-Za-z0-9_]{1}");

        courierClient = (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
        // The test environment wins over pre-publish; when the client is null or neither flag is
        // set, the third address is used.
        String url = (!(courierClient != null && courierClient.isTestEvn()))
                ? ((!(courierClient != null && courierClient.isPrePublishEvn())) ? "http://app.example/" : "http://app-pre.example/")
                : "http://community-test.example/";
        baseUrl = url;
    }

    /**
     * 登录成功回调
     */
    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }
}
