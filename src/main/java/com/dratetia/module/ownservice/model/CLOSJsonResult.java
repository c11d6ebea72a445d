/*
 * Wraps one typed payload together with the inherited code and message, all fixed at construction.
 * In the mask constructor, bit 1 defaults code to 0, bit 2 defaults the payload to null and bit 4
 * defaults the message to null. The no-argument form passes 7 to default all three.
 */
package com.dratetia.module.ownservice.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CLOSJsonResult<T> extends CLOSJsonBase {
    private final T data;

    public CLOSJsonResult(int code, T data, String message) {
        super(code, message);
        this.data = data;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public CLOSJsonResult(int code, Object data, String message, int mask,
                          DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code, (T) ((mask & 2) != 0 ? null : data), (mask & 4) != 0 ? (String) null : message);
    }

    public final T getData() {
        return this.data;
    }

    public CLOSJsonResult() {
        this(0, null, (String) null, 7, (DefaultConstructorMarker) null);
    }
}
