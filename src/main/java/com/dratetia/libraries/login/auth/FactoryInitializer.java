/*
 * A no-argument function that builds a new QuickLoginFactory. QuickLoginFactory hands INSTANCE to
 * its synchronized lazy holder, so it runs at most once.
 */
package com.dratetia.libraries.login.auth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FactoryInitializer extends Lambda implements Function0 {
    public static final FactoryInitializer INSTANCE = new FactoryInitializer();

    public final QuickLoginFactory createFactory() {
        return new QuickLoginFactory(null);
    }

    @Override
    public Object invoke() {
        return createFactory();
    }

    FactoryInitializer() {
        super(0);
    }
}
