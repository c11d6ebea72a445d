/*
 * Wraps a Kotlin Function1 in the package-private field transform as an AndroidX Function
 * returning LiveData; apply and transformToLiveData both invoke it with the input and cast the
 * result, one typed and one raw.
 */
package cn.branonex.violationqueryverycool.utils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;

public final class SwitchMapFunctionAlt<I, O> implements Function<I, LiveData<O>> {
    Function1 transform;



    public final LiveData transformToLiveData(I input) {
        return (LiveData) this.transform.invoke(input);
    }

    @Override
    public LiveData<O> apply(I input) {
        return (LiveData<O>) this.transform.invoke(input);
    }
}
