/*
 * Invokes the block with both arguments only when neither is null and returns its result;
 * otherwise it returns null without calling the block.
 */
package cn.branonex.violationqueryverycool.extra;

import kotlin.jvm.functions.Function2;

public final class NullSafeKt {

    public static final <T1, T2, R> R letBoth(T1 arg1, T2 arg2,
                                              Function2<? super T1, ? super T2, ? extends R> block) {
        if (arg1 != null && arg2 != null) {
            return block.invoke(arg1, arg2);
        }
        return null;
    }
}
