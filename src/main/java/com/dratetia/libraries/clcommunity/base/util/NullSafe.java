/*
 * Static helpers that run a Kotlin function on a value only when the value is non-null; the second
 * helper runs a fallback function instead when it is null.
 */
package com.dratetia.libraries.clcommunity.base.util;

import kotlin.jvm.functions.Function1;

public class NullSafe {
    public static <T> void ifNotNull(T value, Function1<T, Void> action) {
        if (value != null) {
            action.invoke(value);
        }
    }

    public static <T> void ifNotNullOrElse(T value, Function1<T, Void> action, Function1<Void, Void> otherwise) {
        if (value != null) {
            action.invoke(value);
        } else {
            // The fallback gets null as its only argument, because Void has no other value.
            otherwise.invoke(null);
        }
    }
}
