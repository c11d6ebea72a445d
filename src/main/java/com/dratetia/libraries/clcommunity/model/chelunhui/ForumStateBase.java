/*
 * Abstract base whose only accessible constructor takes a marker argument, which every shown
 * subclass passes as null.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ForumStateBase {
    private ForumStateBase() {
    }

    public ForumStateBase(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
