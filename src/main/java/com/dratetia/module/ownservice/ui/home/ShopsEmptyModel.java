/*
 * Immutable value pairing an error flag with a message, with equality over both fields; the
 * constructor rejects a null message, so getMessage never returns null.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.internal.Intrinsics;

public final class ShopsEmptyModel {
    private final boolean isError;
    private final String message;

    public ShopsEmptyModel(boolean isError, String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.isError = isError;
        this.message = message;
    }

    public final boolean isError() {
        return this.isError;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShopsEmptyModel)) {
            return false;
        }
        ShopsEmptyModel shopsEmptyModel = (ShopsEmptyModel) other;
        if (!(this.isError == shopsEmptyModel.isError) || !Intrinsics.areEqual((Object) this.message, (Object) shopsEmptyModel.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the flag and the message hash: with message "a" (hash 97), isError true gives
        // 1*31+97 = 128, and false gives 97.
        int errorHash = this.isError ? 1 : 0;
        return (errorHash * 31) + (this.message != null ? this.message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CLOSOwnerServiceShopsEmptyModel(isError=" + this.isError + ", message=" + this.message + ')';
    }
}
