/*
 * Adapts a Kotlin Function1 to the androidx Function interface, passing the input and the result
 * through with no casts or checks.
 */
package com.dratetia.module.gasstation.utils;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class MapFunction<I, O> implements Function {
    @NotNull
    Function1 function;

    @Override
    public final Object apply(Object input) {
        return function.invoke(input);
    }
}
