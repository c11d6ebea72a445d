/*
 * Kotlin zero-argument lambda, shared through INSTANCE, that HttpLogInterceptor passes to
 * LazyKt.lazy. Each invoke builds a new AtomicInteger starting at 0, so the lazy holder creates
 * the log counter once.
 */
package cn.branonex.violationqueryverycool.network.interceptor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.atomic.AtomicInteger;

final class CounterInitializer extends Lambda implements Function0 {
    public static final CounterInitializer INSTANCE = new CounterInitializer();

    CounterInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createCounter();
    }

    public final AtomicInteger createCounter() {
        return new AtomicInteger(0);
    }
}
