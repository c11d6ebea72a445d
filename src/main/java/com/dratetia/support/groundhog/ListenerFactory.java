/*
 * A Kotlin no-argument function used as Groundhog's lazy initializer for its main-thread executor;
 * each invoke call returns a new MainThreadExecutor.
 */
package com.dratetia.support.groundhog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 主线程执行器的工厂
 */
final class ListenerFactory extends Lambda implements Function0 {

    ListenerFactory() {
        super(0);
    }

    public final MainThreadExecutor createListener() {
        return new MainThreadExecutor();
    }

    @Override
    public Object invoke() {
        return createListener();
    }

    public static final ListenerFactory INSTANCE = new ListenerFactory();
}
