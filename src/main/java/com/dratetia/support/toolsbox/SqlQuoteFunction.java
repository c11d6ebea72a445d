/*
 * Quotes ids as SQL string literals so ServicesBoxStore can inline them in IN lists, exposed as a
 * Kotlin one-argument function through INSTANCE.
 */
package com.dratetia.support.toolsbox;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns an id into a quoted SQL string literal.
 */
final class SqlQuoteFunction extends Lambda implements Function1 {

    public static final SqlQuoteFunction INSTANCE = new SqlQuoteFunction();

    @Override
    public Object invoke(Object value) {
        return quote((String) value);
    }

    public final String quote(String it) {
        // Doubles each single quote and wraps the result, so it's becomes 'it''s'.
        return '\'' + it.replace("'", "''") + '\'';
    }

    SqlQuoteFunction() {
        super(1);
    }
}
