/*
 * Zero-argument Kotlin function object that the lazy singleton in ShareClient invokes to build its
 * instance.
 */
package com.dratetia.clshare.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the ShareClient implementation for the lazy singleton
final class ShareClientFactory extends Lambda implements Function0 {
    public static final ShareClientFactory INSTANCE = new ShareClientFactory();

    @Override
    public Object invoke() {
        // Each invoke builds a new ShareManager, so the single instance depends on the lazy holder
        // calling this only once.
        return create();
    }

    public final ShareManager create() {
        return new ShareManager();
    }

    ShareClientFactory() {
        super(0);
    }
}
