/*
 * Holds the code and message shared by every JSON reply, and neither can change once the object is
 * built. The mask constructor lets a caller ask for defaults. The no-argument constructor uses it
 * so both fields fall back to 0 and null.
 */
package com.dratetia.module.ownservice.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CLOSJsonBase {
    /**
     * code
     */
    private final int code;
    /**
     * message
     */
    private final String message;

    public CLOSJsonBase(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public CLOSJsonBase(int code, String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? (String) null : message);
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public CLOSJsonBase() {
        // Mask 3 is binary 11, which sets bits 1 and 2, so code becomes 0 and message becomes
        // null.
        this(0, (String) null, 3, (DefaultConstructorMarker) null);
    }
}
