/*
 * Holds a nickname that must be non-null. There is no equals or hashCode override, so instances
 * compare by identity.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 昵称
 */
public final class NickEvent {
    private final String nick;

    public NickEvent(String nick) {
        Intrinsics.checkNotNullParameter(nick, "nick");
        this.nick = nick;
    }

    public final String getNick() {
        return nick;
    }
}
