/*
 * Pairs a forum id with a BaseMainModel. Unlike most sibling events it accepts null for both, and
 * the no-argument constructor leaves both null. equals and hashCode compare fid and model
 * together, and two nulls count as equal.
 */
package com.dratetia.libraries.clcommunity.event;

import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 添加帖子
 */
public final class AddTopicEvent {
    /**
     * Set by the constructor taking it; stays null when the no-argument constructor is used.
     */
    private String fid;
    private BaseMainModel model;

    /**
     * After this constructor both getters return null and toString prints fid=null and model=null.
     */
    public AddTopicEvent() {
    }

    public AddTopicEvent(String fid, BaseMainModel model) {
        this.fid = fid;
        this.model = model;
    }

    public final String getFid() {
        return fid;
    }

    public final BaseMainModel getModel() {
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddTopicEvent)) return false;
        AddTopicEvent addTopicEvent = (AddTopicEvent) o;
        if (!Intrinsics.areEqual(this.fid, addTopicEvent.fid)) return false;
        if (!Intrinsics.areEqual(this.model, addTopicEvent.model)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0, so an event from the no-argument constructor hashes to 31*0+0
        // = 0.
        int result = fid != null ? fid.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddTopicEvent(fid=" + this.fid + ", model=" + this.model + ")";
    }
}
