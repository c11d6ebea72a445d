/*
 * Exposes the host Application and the pre-publish and test environment flags as static values,
 * each computed once on first access and cached. Each Lazy wraps a singleton Function0 provider
 * whose invoke reads CourierManager. The Lazy calls it on the first getValue and returns the
 * stored result after that. The release flag is derived from the other two flags rather than read
 * from CourierManager. CourierManager must already hold its app info and AppCourierClient module
 * when a getter is first called, because the result is never recomputed.
 */
package com.dratetia.module.ownservice;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.callback.CourierModule;

public final class OwnServiceEnvironment {

    /**
     * The singleton holder, which is never used for state because every member is static.
     */
    public static final OwnServiceEnvironment instance = new OwnServiceEnvironment();

    /**
     * LazyKt.lazy with only an initializer uses the synchronized mode, so concurrent first calls
     * still run each provider once.
     */
    private static final Lazy applicationLazy = LazyKt.lazy(AppProvider.instance);
    private static final Lazy prePublishEnvLazy = LazyKt.lazy(PrePublishEnvProvider.instance);
    private static final Lazy testEnvLazy = LazyKt.lazy(TestEnvProvider.instance);
    private static final Lazy releaseEnvLazy = LazyKt.lazy(ReleaseEnvProvider.instance);

    private OwnServiceEnvironment() {}

    public static final Application getApplication() {
        return (Application) applicationLazy.getValue();
    }

    public static final boolean isPrePublishEnv() {
        // The Lazy stores the Boolean boxed by invoke, and this cast unboxes it.
        return (boolean) prePublishEnvLazy.getValue();
    }

    public static final boolean isTestEnv() {
        return (boolean) testEnvLazy.getValue();
    }

    static final class AppProvider extends Lambda implements Function0 {

        public static final AppProvider instance = new AppProvider();

        AppProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return getApplication();
        }

        public final Application getApplication() {
            CourierManager courier = CourierManager.getInstance();
            // If getInstance returns null, this throws an IllegalStateException naming the
            // expression, instead of failing later with an NPE.
            Intrinsics.checkExpressionValueIsNotNull(courier, "CourierManager.getInstance()");
            CourierAppInfo appInfo = courier.getAppInfo();
            Intrinsics.checkExpressionValueIsNotNull(appInfo, "CourierManager.getInstance().appConstant");
            return appInfo.getApplication();
        }
    }

    static final class PrePublishEnvProvider extends Lambda implements Function0 {

        public static final PrePublishEnvProvider instance = new PrePublishEnvProvider();

        PrePublishEnvProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return isPrePublishEnv();
        }

        public final boolean isPrePublishEnv() {
            // Looks up the registered AppCourierClient module and checks it for null before the
            // cast below.
            CourierModule module = CourierManager.getInstance().getModule(AppCourierClient.class);
            Intrinsics.checkExpressionValueIsNotNull(module, "CourierManager.getInstance().cr…ourierClient::class.java)");
            return ((AppCourierClient) module).isPrePublishEvn();
        }
    }

    static final class TestEnvProvider extends Lambda implements Function0 {

        public static final TestEnvProvider instance = new TestEnvProvider();

        TestEnvProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return isTestEnv();
        }

        public final boolean isTestEnv() {
            CourierModule module = CourierManager.getInstance().getModule(AppCourierClient.class);
            Intrinsics.checkExpressionValueIsNotNull(module, "CourierManager.getInstance().cr…ourierClient::class.java)");
            // The method name isTestEvn is used as the module declares it.
            return ((AppCourierClient) module).isTestEvn();
        }
    }

    static final class ReleaseEnvProvider extends Lambda implements Function0 {

        public static final ReleaseEnvProvider instance = new ReleaseEnvProvider();

        ReleaseEnvProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return isReleaseEnv();
        }

        public final boolean isReleaseEnv() {
            // Release means neither test nor pre-publish, so test=true gives false whatever the
            // pre-publish flag is. Reading through the public getters also initializes those two
            // lazies.
            return !OwnServiceEnvironment.isTestEnv() && !OwnServiceEnvironment.isPrePublishEnv();
        }
    }
}
