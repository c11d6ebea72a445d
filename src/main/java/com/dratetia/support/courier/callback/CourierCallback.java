/*
 * Defines the callbacks through which the courier layer hands schemes, app start and exit, and app
 * state notices to the app layer.
 */
package com.dratetia.support.courier.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * 仓库中转器，可以与App层进行交互。
 */
public interface CourierCallback {

    /**
     * 处理 Scheme
     */
    @Deprecated
    boolean handleScheme(Context context, Uri schemeUri);

    /**
     * 处理 Scheme，可附带额外参数，默认不处理
     */
    default boolean handleScheme(Context context, Uri schemeUri, Bundle extras) {
        // Implementations that override only the two-argument form keep this default, which
        // reports the scheme as not handled.
        return false;
    }

    /**
     * APP启动
     */
    void onAppStart();

    /**
     * APP退出
     */
    void onAppExit();

    /**
     * 应用状态通知
     */
    void onApplication(String state);
}
