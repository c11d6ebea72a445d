/*
 * Shared Kotlin zero-argument function that does nothing and returns Unit; ViewUtilsKt.ifNotEmpty
 * passes INSTANCE as its empty-collection branch.
 */
package cn.branonex.baojia.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
