/*
 * Holds three immutable user strings: uid, nick and avatar. The mask constructor and the
 * no-argument constructor turn omitted values into empty strings before the main constructor runs.
 */
package com.dratetia.libraries.cllive.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class LiveUserInfo {
    private final String uid;
    private final String nick;
    private final String avatar;

    public LiveUserInfo(String uid, String nick, String avatar) {
        // All three values are rejected when null, so a built object never holds a null uid, nick
        // or avatar.
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(nick, "nick");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
    }

    public final String getUid() {
        return uid;
    }

    public final String getNick() {
        return nick;
    }

    // Each set bit in mask replaces the matching argument with an empty string.
    public LiveUserInfo(String uid, String nick, String avatar, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : uid, (mask & 2) != 0 ? "" : nick, (mask & 4) != 0 ? "" : avatar);
    }

    public final String getAvatar() {
        return avatar;
    }

    public LiveUserInfo() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields become empty strings. Mask 5 would
        // empty only uid and avatar.
        this(null, null, null, 7, null);
    }
}
