/*
 * Holds one action string, rejected at construction if null by the Kotlin parameter check, and
 * returns it from a getter; the nested Companion has no members and is exposed only as the static
 * Companion instance.
 */
package com.dratetia.module.carservice.action;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActionKey {
    public static final Companion Companion = new Companion(null);

    private final String action;

    public final String getAction() {
        return action;
    }

    public ActionKey(String action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.action = action;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
