package com.dratetia.libraries.login.auth;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.model.TokenResponse;

import retrofit2.Callback;

/**
 * 登录实现策略
 *
 * <p>{@link #preload(Context)} : 预加载、预取等，处理一些前置工作</p>
 * <p>{@link #login(Context, LoginCallback)} : 核心登录步骤。拉起校验、授权等</p>
 * <p>{@link #setupAuthPage(FragmentActivity)} : 处理展示在中国移动登录页面上的配置</p>
 * <p>{@link #isSupported()}与{@link #isLoginAvailable(Context)}: 前者表明登录策略是否支持，
 * 后者表明该登录策略当前是否可用</p>
 *
 */
public interface LoginStrategy {

    /**
     * 是否支持该方式登录
     *
     * @return true or false
     */
    boolean isSupported();

    /**
     * 预加载
     *
     * @param context
     */
    void preload(Context context);

    /**
     * 该方式登录是否可用
     *
     * @param context
     * @return true or false
     */
    boolean isLoginAvailable(Context context);

    /**
     * 执行登录操作
     *
     * @param context
     * @param listener 执行登录操作的回调监听
     */
    void login(Context context, LoginCallback listener);

    /**
     * 校验token
     *
     * @param context  content
     * @param token    令牌
     * @param listener 回调
     */
    void verifyToken(Context context,
                     String token,
                     Callback<TokenResponse> listener);

    /**
     * 设置登录页面相关参数
     *
     * @param context activity
     */
    void setupAuthPage(FragmentActivity context);

    /**
     * 重置登录状态
     */
    void resetState(Context context);

    /**
     * Shared default behaviour for strategy implementations.
     */
    final class Helpers {
        // 重置登录状态的默认实现，不做任何事
        public static void requireContext(LoginStrategy strategy, Context context) {
        }
    }
}
