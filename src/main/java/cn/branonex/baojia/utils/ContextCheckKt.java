/*
 * Provides a check that takes a context and text and does nothing.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

public final class ContextCheckKt {

    public static final void requireContext(Context ctx, String text) {
        // 空实现
    }
}
