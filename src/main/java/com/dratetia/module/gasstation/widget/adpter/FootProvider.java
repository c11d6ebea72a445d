/*
 * Zero-argument Kotlin function that the adapter's lazy footer calls to create its FootItem; the
 * shared INSTANCE returns a new item on each call.
 */
package com.dratetia.module.gasstation.widget.adpter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clui.multitype.list.item.FootItem;

final class FootProvider extends Lambda implements Function0 {
    public static final FootProvider INSTANCE = new FootProvider();

    @Override
    public Object invoke() {
        return create();
    }

    public final FootItem create() {
        return new FootItem();
    }

    FootProvider() {
        // The arity passed to Lambda is 0, matching Function0.
        super(0);
    }
}
