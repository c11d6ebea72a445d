/*
 * Bundles a TopicAction with a type string and a message as an immutable value whose equality and
 * hash cover all three fields.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import kotlin.jvm.internal.Intrinsics;

public final class TopicActionWrapper {

    private final TopicAction action;

    private final String type;

    private final String msg;

    /**
     * Intrinsics rejects a null for any argument by throwing, so every field is non-null once
     * built.
     */
    public TopicActionWrapper(TopicAction action, String type, String msg) {
        super();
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

    /**
     * True for this same object or another wrapper whose action, type and msg are each equal; any
     * other object, null included, gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TopicActionWrapper) {
                TopicActionWrapper wrapper = (TopicActionWrapper) other;
                if (Intrinsics.areEqual(action, wrapper.action)
                        && Intrinsics.areEqual((Object) type, (Object) wrapper.type)
                        && Intrinsics.areEqual((Object) msg, (Object) wrapper.msg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Hash is (action*31 + type)*31 + msg, using 0 for a null field, in the same field order that
     * equals checks.
     */
    public int hashCode() {
        TopicAction actionValue = action;
        int result = (actionValue != null ? actionValue.hashCode() : 0) * 31;
        String text = type;
        int result2 = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = msg;
        return result2 + (text != null ? text.hashCode() : 0);
    }

    public String toString() {
        return "CITopicActionWrapper(action=" + action + ", type=" + type + ", msg=" + msg + ")";
    }


}
