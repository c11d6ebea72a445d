/*
 * Receives a courier login result and runs the success callback when the data's state entry equals
 * success, or otherwise the optional failure callback.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierRegistrar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginCallback extends CourierRegistrar {
    @NotNull
    final Context context;
    @NotNull
    final Function0 callBack;
    @Nullable
    final Function0 failure;

    @Override
    public void register(@Nullable CourierData data) {
        // Null data, a missing state key or any other value all count as failure, because areEqual
        // uses equals and only the exact string matches.
        if (Intrinsics.areEqual(data != null ? (Object) data.get("state") : null, "success")) {
            this.callBack.invoke();
        } else if (this.failure != null) {
            // With no failure callback, a failed login is silently ignored.
            Unit result = (Unit) this.failure.invoke();
        }

    }

    LoginCallback(@NotNull Context context, @NotNull Function0 callBack, @Nullable Function0 failure) {
        this.context = context;
        this.callBack = callBack;
        this.failure = failure;
    }
}
