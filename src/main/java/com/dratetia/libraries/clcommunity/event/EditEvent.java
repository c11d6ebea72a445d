/*
 * Event wrapping an optional ForumTopicModel for editing. All three constructors end in the
 * one-argument form. The mask constructor swaps in null when its lowest bit is set, and the
 * no-argument constructor passes mask 1, so the model ends up null. Equality and hashing follow
 * the model, and a null model hashes to 0.
 */
package com.dratetia.libraries.clcommunity.event;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Description 编辑事件
 */
public final class EditEvent {
    private ForumTopicModel model;

    public EditEvent(ForumTopicModel model) {
        this.model = model;
    }

    // 默认参数构造方法：mask 第 1 位置位时 model 取默认值 null
    public EditEvent(ForumTopicModel model, int mask, DefaultConstructorMarker marker) {
        // Only bit 0 is read. Mask 3 also yields null, while mask 2 keeps the given model.
        this((mask & 1) != 0 ? (ForumTopicModel) null : model);
    }

    public final ForumTopicModel getModel() {
        return this.model;
    }

    public EditEvent() {
        this((ForumTopicModel) null, 1, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EditEvent) {
                EditEvent other = (EditEvent) o;
                if (Intrinsics.areEqual(this.model, other.model)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ForumTopicModel topicModel = this.model;
        return topicModel != null ? topicModel.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EditEvent(model=" + this.model + ")";
    }
}
