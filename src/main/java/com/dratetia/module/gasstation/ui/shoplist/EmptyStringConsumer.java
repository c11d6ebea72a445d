/*
 * A one-argument callback that takes a String, requires it to be non-null, ignores it and returns
 * Unit; a single shared instance serves as the filter bar's condition-click handler.
 */
package com.dratetia.module.gasstation.ui.shoplist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyStringConsumer extends Lambda implements Function1 {

    EmptyStringConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        accept((String) o);
        return Unit.INSTANCE;
    }

    public final void accept(String it) {
        // A null argument throws here; a non-null value is simply dropped.
        Intrinsics.checkNotNullParameter(it, "it");
    }

    /**
     * Shared callback that ignores the clicked condition
     */
    public static final EmptyStringConsumer INSTANCE = new EmptyStringConsumer();
}
