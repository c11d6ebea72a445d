/*
 * Chooses a login strategy from the SIM type and a restricted flag, and keeps one instance per
 * outcome in a cache. The factory itself is a single instance. It is created lazily under a lock
 * through FactoryInitializer and reached through Companion.getInstance.
 */
package com.dratetia.libraries.login.auth;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dratetia.libraries.login.util.SimUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class QuickLoginFactory {

    public static Lazy<QuickLoginFactory> getInstanceLazy() {
        return instanceLazy;
    }

    private static final Lazy<QuickLoginFactory> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FactoryInitializer.INSTANCE);
    /**
     * Keyed by the type code computed in getStrategy, so each code maps to one reused strategy.
     */
    private final SparseArray<LoginStrategy> factoryCache = new SparseArray<>();

    private QuickLoginFactory() {
    }

    public QuickLoginFactory(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        public final QuickLoginFactory getInstance() {
            Lazy<QuickLoginFactory> lazy = QuickLoginFactory.getInstanceLazy();
            return lazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final LoginStrategy getStrategy(boolean restricted) {
        // An empty SIM type gives -1. Type "1" gives 1, or -2 when restricted. Any other type
        // gives 2, or -3 when restricted. For example, "1" with restricted true yields -2 and an
        // OtherNumberLoginProvider, cached so the next such call returns the same object.
        int type;
        if (TextUtils.isEmpty(SimUtils.getSimType())) {
            type = -1;
        } else if ("1".equals(SimUtils.getSimType())) {
            type = restricted ? -2 : 1;
        } else {
            type = restricted ? -3 : 2;
        }

        LoginStrategy strategy = factoryCache.get(type);
        if (strategy != null) return strategy;

        if (type == -3) {
            strategy = new FallbackLoginStrategy();
        } else if (type == -2) {
            strategy = new OtherNumberLoginProvider();
        } else if (type == 1) {
            strategy = new CmccLoginProvider();
        } else if (type == 2) {
            strategy = new DisabledLoginStrategy();
        } else {
            strategy = new SmsOnlyLoginStrategy();
        }

        factoryCache.put(type, strategy);
        return strategy;
    }

    public static final Companion Companion = new Companion(null);
}
