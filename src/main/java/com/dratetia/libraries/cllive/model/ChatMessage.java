/*
 * Describes one chat entry: id, time, content, a mutable type, tid and title, layered on a
 * LiveUserInfo whose user fields are empty. The mask constructor and the no-argument constructor
 * both delegate to the six-argument one. Equality and hashing rest on id alone.
 */
package com.dratetia.libraries.cllive.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Inherits LiveUserInfo with uid, nick and avatar always empty, since every constructor passes mask
 * 7.
 */
public class ChatMessage extends LiveUserInfo {
    private final String id;
    private final long time;
    private final String content;
    /**
     * type is the only mutable field, changed through setType. It takes no part in equals or
     * hashCode.
     */
    private int type;
    private final String tid;
    private final String title;

    public ChatMessage(String id, long time, String content, int type, String tid, String title) {
        super(null, null, null, 7, null);
        // Only id and tid are checked for null. content and title may be null when passed in
        // directly.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(tid, "tid");
        this.id = id;
        this.time = time;
        this.content = content;
        this.type = type;
        this.tid = tid;
        this.title = title;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ChatMessage(String id, long time, String content, int type, String tid, String title, int mask,
            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? 0L : time, (mask & 4) != 0 ? "" : content,
                (mask & 8) != 0 ? 0 : type, (mask & 0x10) != 0 ? "" : tid, (mask & 0x20) != 0 ? "" : title);
    }

    public final String getId() {
        return this.id;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getTid() {
        return this.tid;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * hashCode is derived from id, consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        // Messages with the same id but different content, time or type count as equal. instanceof
        // also accepts subclasses.
        return !(obj == null || !(obj instanceof ChatMessage)) && Intrinsics.areEqual((Object) ((ChatMessage) obj).id, (Object) this.id);
    }

    @Override
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }

    public ChatMessage() {
        // Mask 63 sets all six bits. This gives empty id, content, tid and title, and zero time
        // and type.
        this(null, 0L, null, 0, null, null, 63, null);
    }
}
