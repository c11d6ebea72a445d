package com.dratetia.module.gasstation.utils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a Kotlin function returning LiveData to the androidx Function interface; other return
 * types fail the cast.
 */
public final class LiveDataMapFunction<I, O> implements Function {
    @NotNull
    Function1 function;


    @NotNull
    public final LiveData toLiveData(I input) {
        return (LiveData) function.invoke(input);
    }

    @Override
    public Object apply(Object input) {
        return toLiveData((I) input);
    }

}
