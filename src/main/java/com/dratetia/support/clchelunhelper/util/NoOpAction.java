/*
 * A shared Kotlin function with no arguments that does nothing and returns Unit. NullSafeKt's
 * collection helpers use it as the default action for a null or empty collection.
 */
package com.dratetia.support.clchelunhelper.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {

    public static final NoOpAction instance = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Unit invoke() {
        doNothing();

        return Unit.INSTANCE;
    }
}
