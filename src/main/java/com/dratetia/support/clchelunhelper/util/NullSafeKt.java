/*
 * Kotlin-style helpers for null and emptiness checks, for Java callers, plus a shortcut that opens
 * a user's page. The if-not-empty helpers call one function with the value, or a second function
 * with nothing, and their two-argument forms plug in the shared no-op actions. letBoth and letAll
 * run a block only when every argument is non-null, and return its result or null. openUserPage
 * builds a courier request for the user module's main action.
 */
package com.dratetia.support.clchelunhelper.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class NullSafeKt {

    public static final <T extends Collection<? extends Object>> void ifNotEmptyCollection(
            T collection, Function1<? super T, Unit> func, Function0<Unit> funNull) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        Intrinsics.checkParameterIsNotNull(funNull, "funNull");
        // A null collection and an empty one both go to funNull; for example, an empty list never
        // reaches func.
        if (collection != null && !collection.isEmpty()) {
            func.invoke(collection);
        } else {
            funNull.invoke();
        }
    }

    public static final <T extends Collection<? extends Object>> void ifNotEmptyCollection(
            T collection, Function1<? super T, Unit> func) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        ifNotEmptyCollection(collection, func, NoOpAction.instance);
    }

    public static final void openUserPage(Context context, String uid) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Bundle bundle = new Bundle();
        // The same uid is stored under both keys, so a receiver reading either key finds it.
        bundle.putString("extra_uid", uid);
        bundle.putString("userId", uid);
        // CourierManager resolves the target screen from the module name "user" and the action
        // "main".
        CourierManager.getInstance().startActivity(
                context,
                new CourierRequest.CourierRequestBuilder()
                        .module("user")
                        .action("main")
                        .extras(bundle)
                        .build()
        );
    }

    public static final <T1, T2, R> R letBoth(T1 t1, T2 t2, Function2<? super T1, ? super T2, ? extends R> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        // letBoth("a", null, block) returns null without calling block, so a null result can mean
        // either a skipped block or a block that returned null.
        if (t1 != null && t2 != null) {
            return (R) block.invoke(t1, t2);
        }
        return null;
    }

    public static final <T1, T2, T3, R> R letAll(T1 t1, T2 t2, T3 t3, Function3<? super T1, ? super T2, ? super T3, ? extends R> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        if (t1 != null && t2 != null && t3 != null) {
            return (R) block.invoke(t1, t2, t3);
        }
        return null;
    }

    public static final <T extends String> void ifNotEmptyString(T string, Function1<? super T, Unit> func, Function0<Unit> funNull) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        Intrinsics.checkParameterIsNotNull(funNull, "funNull");
        // Only the length is checked, so a string of spaces counts as non-empty and goes to func.
        if (string != null && string.length() > 0) {
            func.invoke(string);
        } else {
            funNull.invoke();
        }
    }

    public static final <T extends String> void ifNotEmptyString(T string, Function1<? super T, Unit> func) {
        Intrinsics.checkParameterIsNotNull(func, "func");
        ifNotEmptyString(string, func, NoOpStringAction.instance);
    }

}
