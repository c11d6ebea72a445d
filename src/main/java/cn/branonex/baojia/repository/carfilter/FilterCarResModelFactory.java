/*
 * Zero-argument function that returns the shared FilterCarResModel from Companion.getInstance
 * instead of creating one, so every view model's lazy repository points at the same caches.
 */
package cn.branonex.baojia.repository.carfilter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FilterCarResModelFactory extends Lambda implements Function0 {
    public static final FilterCarResModelFactory INSTANCE = new FilterCarResModelFactory();

    FilterCarResModelFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createRepository();
    }

    public final FilterCarResModel createRepository() {
        return FilterCarResModel.Companion.getInstance();
    }
}
