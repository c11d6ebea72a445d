/*
 * Acts as the module's entry point to the courier layer: it opens the gas-station order page, runs
 * code behind a login, stores per-page location-tip flags, and exposes the client, the application
 * and the environment flags. Each cached value comes from a provider object in a Kotlin lazy
 * holder, so it is computed on first access and kept for the life of the process. The order URL
 * reads the test flag, so its first read also forces the test lookup.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourierGateway {
    public final static CourierGateway instance = new CourierGateway();
    /**
     * LazyKt.lazy defaults to synchronized initialisation, so concurrent first reads still run
     * each provider once.
     */
    private final static Lazy clientLazy = LazyKt.lazy(CourierClientProvider.instance);
    private final static Lazy applicationLazy = LazyKt.lazy(ApplicationProvider.instance);
    private final static Lazy testLazy = LazyKt.lazy(TestFlagProvider.instance);
    private final static Lazy prePublishLazy = LazyKt.lazy(PrePublishFlagProvider.instance);
    private final static Lazy productionLazy = LazyKt.lazy(ProductionFlagProvider.instance);
    private final static Lazy orderUrlLazy = LazyKt.lazy(OrderUrlProvider.instance);

    private CourierGateway() {
    }

    public final void openStation(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // When logged out, this call only starts the login flow with no callback, so it does not
        // open the order page after login completes.
        if (!AccountManager.isLogin(context)) {
            getClient().doLogin(context, "加油站", false);
        } else {
            // The URL is the cached lazy value, so it follows the test flag as read on first use.
            getClient().openUrl(context, instance.getOrderUrl(), "");
        }
    }

    public final void loginThen(@Nullable Context context, @NotNull Function0<Unit> callBack, @Nullable Function0<Unit> failure) {
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        // A null context returns quietly and calls neither callBack nor failure.
        if (context == null) {
            return;
        }
        CourierManager courierManager = CourierManager.getInstance();
        // The client is looked up on every call instead of through the cached getClient; a null
        // module means neither callback runs.
        AppCourierClient client = courierManager.getModule(AppCourierClient.class);

        if (client != null) {
            if (AccountManager.isLogin(context)) {
                callBack.invoke();
            } else {
                client.doLogin(context, "加油站", false, (CourierRegistrar) new LoginCallback(context, callBack, failure));
            }
        }

    }

    public final boolean isLocationTipShown(@NotNull String page) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        // Mode 0 is Context.MODE_PRIVATE; each page name is a key in one shared file, and a page
        // never stored reads as false.
        SharedPreferences sp = getApplication().getSharedPreferences("clgs_location_tip", 0);
        return sp.getBoolean(page, false);
    }

    public final void setLocationTipShown(@NotNull String page, boolean status) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        SharedPreferences sp = getApplication().getSharedPreferences("clgs_location_tip", 0);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        sp.edit().putBoolean(page, status).apply();
    }

    public static final Application getApplication() {
        Lazy lazy = applicationLazy;
        // Index 1 of propertyDelegates names this property; the returned value comes from the lazy
        // holder alone.
        KProperty property = propertyDelegates[1];
        return (Application) lazy.getValue();
    }

    public static final boolean isPrePublish() {
        Lazy lazy = prePublishLazy;
        KProperty property = propertyDelegates[3];
        return (Boolean) lazy.getValue();
    }

    public static final boolean isTest() {
        Lazy lazy = testLazy;
        KProperty property = propertyDelegates[2];
        return (Boolean) lazy.getValue();
    }

    private final String getOrderUrl() {
        Lazy lazy = orderUrlLazy;
        KProperty property = propertyDelegates[5];
        return (String) lazy.getValue();
    }

    @NotNull
    public final AppCourierClient getClient() {
        Lazy lazy = clientLazy;
        KProperty property = propertyDelegates[0];
        return (AppCourierClient) lazy.getValue();
    }

    /**
     * Holds references for client, application, isTest, isPrePublish, isProduct and orderUrl at
     * indices 0 to 5, which the getters above pick by position.
     */
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourierGateway.class), "client", "getClient()Lcom/dratetia/support/courier/AppCourierClient;"))), (KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourierGateway.class), "application", "getApplication()Landroid/app/Application;"))), (KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourierGateway.class), "isTest", "isTest()Z"))), (KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourierGateway.class), "isPrePublish", "isPrePublish()Z"))), (KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourierGateway.class), "isProduct", "isProduct()Z"))), (KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CourierGateway.class), "orderUrl", "getOrderUrl()Ljava/lang/String;")))};
}
