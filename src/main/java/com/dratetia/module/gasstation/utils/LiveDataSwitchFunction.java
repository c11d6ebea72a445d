package com.dratetia.module.gasstation.utils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a Kotlin function to the androidx Function interface for switch mappings; the result must
 * be a LiveData or the cast fails.
 */
public final class LiveDataSwitchFunction<I, O> implements Function {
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
