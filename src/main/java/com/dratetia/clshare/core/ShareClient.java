/*
 * Declares the sharing operations as abstract methods and hands out one process-wide
 * implementation of them. The operations are authorize, share content or a web page, forward
 * activity results and release. The static getInstance defers to Companion.getInstance, which
 * reads a lazy holder. On the first access, the holder builds the object through
 * ShareClientFactory while holding a lock. Every later call returns that same object.
 */
package com.dratetia.clshare.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clshare.model.ShareContent;
import com.dratetia.clshare.sdk.ShareSdk;

public abstract class ShareClient {
    public static final Companion Companion = new Companion(null);

    // Synchronized lazy holder of the single ShareClient instance
    private static final Lazy lazyInstance;

    static {
        // SYNCHRONIZED mode means that concurrent first calls run the factory only once, and all
        // callers see the same result.
        lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ShareClientFactory.INSTANCE);
    }

    public abstract void authorize(Activity activity, int platform, ShareCallback callback);

    public abstract void shareContent(Activity activity, int platform, ShareContent data, ShareCallback shareCallback);

    public abstract void shareWebPage(Activity activity, String title, String content, int platform, ShareCallback shareCallback);

    public abstract void release();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void setShareContent(ShareRequest request);

    public abstract ShareRequest getShareContent();

    public abstract ShareSdk getSdk();

    public abstract ShareCallback getCallback();

    public abstract void clear();

    public static final class Companion {
        static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                "ins", "getIns()Lcom/dratetia/clshare/api/CLShare;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ShareClient getInstance() {
            Lazy lazy = ShareClient.getLazyInstance();
            Companion companion = ShareClient.Companion;
            KProperty property = delegatedProperties[0];
            // getValue runs ShareClientFactory.invoke only on the first access; after that it
            // returns the cached object.
            return (ShareClient) lazy.getValue();
        }
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public static final ShareClient getInstance() {
        return Companion.getInstance();
    }
}
