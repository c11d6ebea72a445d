/*
 * Declares one test of whether a given Android Context is supported.
 */
package com.dratetia.libraries.clcommunity.base;

import android.content.Context;

public interface ContextChecker {
    boolean isSupported(Context context);
}
