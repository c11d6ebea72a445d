package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import android.content.Context;

import com.dratetia.module.usedcartrader.utils.ClUctCacheUtils;

/**
 * A lazy initializer that creates the cache utility from the application context the first time it
 * is needed.
 */
final class CacheUtilsFactory extends Lambda implements Function0<ClUctCacheUtils> {

    final Application application;

    public final ClUctCacheUtils createCacheUtils() {
        return new ClUctCacheUtils((Context) this.application);
    }

    @Override
    public ClUctCacheUtils invoke() {
        return this.createCacheUtils();
    }

    CacheUtilsFactory(Application application) {
        super(0);
        this.application = application;
    }
}
