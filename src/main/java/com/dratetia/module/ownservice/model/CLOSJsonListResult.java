/*
 * Adds a list payload to the base reply and passes code and message up to the parent; all three
 * are fixed once built. In the mask constructor, bit 1 selects code, bit 2 the list and bit 4 the
 * message, and each set bit replaces its argument with 0 or null.
 */
package com.dratetia.module.ownservice.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public class CLOSJsonListResult<T> extends CLOSJsonBase {
    /**
     * data
     */
    private final List<T> data;

    public CLOSJsonListResult(int code, List<? extends T> data, String message) {
        super(code, message);
        // The unchecked cast widens List<? extends T> to List<T>, and the reference is stored as
        // given.
        this.data = (List<T>) data;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public CLOSJsonListResult(int code, List list, String message,
                              int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : code, (mask & 2) != 0 ? (List) null : list, (mask & 4) != 0 ? (String) null : message);
    }

    public final List<T> getData() {
        return this.data;
    }

    public CLOSJsonListResult() {
        // Mask 7 sets all three bits, so a reply built this way has code 0, a null list and a null
        // message.
        this(0, (List) null, (String) null, 7, (DefaultConstructorMarker) null);
    }
}
