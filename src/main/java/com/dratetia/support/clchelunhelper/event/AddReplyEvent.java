/*
 * An immutable event that carries a newly added reply model and its raw user string; equals,
 * hashCode and toString compare and print both fields by value.
 */
package com.dratetia.support.clchelunhelper.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

/**
 * 添加评论后的event
 */

public final class AddReplyEvent {
    private final ReplyToMeModel model;
    private final String userStr;

    public AddReplyEvent(ReplyToMeModel model, String userStr) {
        // A null model is rejected here by the Kotlin runtime check, but userStr may be null.
        Intrinsics.checkParameterIsNotNull(model, "model");
        this.model = model;
        this.userStr = userStr;
    }

    public final ReplyToMeModel getModel() {
        return this.model;
    }

    public final String getUserStr() {
        return this.userStr;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AddReplyEvent) {
                AddReplyEvent addReplyEvent = (AddReplyEvent) obj;
                if (Intrinsics.areEqual(this.model, addReplyEvent.model) && Intrinsics.areEqual(this.userStr, addReplyEvent.userStr)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The result is modelHash * 31 + userStrHash, with 0 for null; for example, hashes 2 and 5
     * give 67. This matches the two-field equals.
     */
    public int hashCode() {
        int userHash = 0;
        int modelPart = (this.model != null ? this.model.hashCode() : 0) * 31;
        if (this.userStr != null) {
            userHash = this.userStr.hashCode();
        }
        return modelPart + userHash;
    }

    public String toString() {
        return "AddReplyEvent(model=" + this.model + ", userStr=" + this.userStr + ")";
    }
}
