/*
 * A shared Kotlin function with no arguments that does nothing and returns Unit. NullSafeKt's
 * string helpers use it as the default action when the string is null or empty.
 */
package com.dratetia.support.clchelunhelper.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpStringAction extends Lambda<Unit> implements Function0<Unit> {

    public static final NoOpStringAction instance = new NoOpStringAction();

    NoOpStringAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        doNothing();

        return Unit.INSTANCE;
    }

    public final void doNothing() {
    }
}
