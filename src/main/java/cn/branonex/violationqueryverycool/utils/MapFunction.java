/*
 * Adapts a Kotlin Function1, held in the package-private field transform, to the AndroidX Function
 * interface, casting its result to O unchecked.
 */
package cn.branonex.violationqueryverycool.utils;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

public final class MapFunction<I, O> implements Function<I, O> {
    Function1 transform;

    @Override
    public final O apply(I input) {
        return (O)transform.invoke(input);
    }
}
