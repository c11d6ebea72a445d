/*
 * An immutable value holding a non-null error message. Equality, hash code and text form all
 * depend only on that message, so two errors with the same text compare equal.
 */
package com.dratetia.module.addressbook.ui.model;

import kotlin.jvm.internal.Intrinsics;

public final class AddressListLoadError {
    private final String message;

    public AddressListLoadError(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; otherwise only another AddressListLoadError with an
        // equal message matches.
        if (this != o) {
            if (o instanceof AddressListLoadError) {
                AddressListLoadError addressListLoadError = (AddressListLoadError) o;
                if (Intrinsics.areEqual((Object) this.message, (Object) addressListLoadError.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String msg = this.message;
        if (msg != null) {
            return msg.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "AddressListLoadError(message=" + this.message + ")";
    }
}
