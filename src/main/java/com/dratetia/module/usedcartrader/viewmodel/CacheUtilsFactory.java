/*
 * Supplies the SharedPrefsCache for a Kotlin lazy delegate. Each invoke builds a new cache from
 * the stored Application, so the Lazy wrapping it decides how often that happens.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import android.content.Context;

import com.dratetia.module.usedcartrader.utils.SharedPrefsCache;

final class CacheUtilsFactory extends Lambda<SharedPrefsCache> implements Function0<SharedPrefsCache> {

    final Application application;

    public final SharedPrefsCache createCacheUtils() {
        return new SharedPrefsCache((Context) this.application);
    }

    @Override
    public SharedPrefsCache invoke() {
        return this.createCacheUtils();
    }

    CacheUtilsFactory(Application application) {
        // Arity 0 marks this Lambda as a function that takes no arguments.
        super(0);
        this.application = application;
    }
}
