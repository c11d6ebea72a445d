/*
 * Zero-argument function that builds a new FilterCarResModel; the SYNCHRONIZED lazy in
 * FilterCarResModel invokes it to create the single shared instance.
 */
package cn.branonex.baojia.repository.carfilter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FilterCarResModelCreator extends Lambda implements Function0 {
    public static final FilterCarResModelCreator INSTANCE = new FilterCarResModelCreator();

    FilterCarResModelCreator() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createModel();
    }

    public final FilterCarResModel createModel() {
        return new FilterCarResModel();
    }
}
