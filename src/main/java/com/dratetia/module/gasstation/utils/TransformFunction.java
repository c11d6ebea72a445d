/*
 * Wraps a Kotlin one-argument function as an androidx Function, forwarding the input and returning
 * the result without a cast.
 */
package com.dratetia.module.gasstation.utils;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TransformFunction<I, O> implements Function {
    @NotNull
    Function1 function;

    @Override
    public final Object apply(Object input) {
        return function.invoke(input);
    }
}
