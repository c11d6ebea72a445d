/*
 * Immutable holder that attaches a type string and a message string to a TopicAction. All three
 * constructor arguments are null-checked, and equality, hashing and toString cover every field, so
 * two wrappers around equal actions still differ when either type or msg differs.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action;

import kotlin.jvm.internal.Intrinsics;

public final class TopicActionWrapper {
    private final TopicAction action;
    private final String type;
    private final String msg;

    public TopicActionWrapper(TopicAction action, String type, String msg) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        this.action = action;
        this.type = type;
        this.msg = msg;
    }

    public final TopicAction getAction() {
        return action;
    }

    public final String getType() {
        return type;
    }

    public final String getMsg() {
        return msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TopicActionWrapper) {
                TopicActionWrapper other = (TopicActionWrapper) o;
                // Uses TopicAction.equals for the nested action, so its tid and networkState are
                // compared as well, then compares type and msg as strings.
                if (Intrinsics.areEqual(action, other.action)
                        && Intrinsics.areEqual((Object) type, (Object) other.type)
                        && Intrinsics.areEqual((Object) msg, (Object) other.msg))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        TopicAction actionValue = action;
        // Uses the same 31-multiplier fold as the action classes, with the nested action's own
        // hash as the first term.
        int hash = (actionValue != null ? actionValue.hashCode() : 0) * 31;
        String typeValue = type;
        int hash1 = (hash + (typeValue != null ? typeValue.hashCode() : 0)) * 31;
        String msgValue = msg;
        return hash1 + (msgValue != null ? msgValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TopicActionWrapper(action=" + action + ", type=" + type + ", msg=" + msg + ")";
    }
}
