/*
 * Immutable event for adopting an answer on a topic, holding the topic id, an int goodAnswer and
 * an admires string, with both strings required non-null. admires is read only by equals, hashCode
 * and toString, so two events that differ only in admires are still unequal.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 采纳帖子
 */
public final class AdoptTopicEvent {
    private final String tid;
    private final int goodAnswer;
    private final String admires;

    public AdoptTopicEvent(String tid, int goodAnswer, String admires) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(admires, "admires");
        this.tid = tid;
        this.goodAnswer = goodAnswer;
        this.admires = admires;
    }

    public final String getTid() {
        return tid;
    }

    public final int getGoodAnswer() {
        return goodAnswer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdoptTopicEvent)) return false;
        AdoptTopicEvent adoptTopicEvent = (AdoptTopicEvent) o;
        if (!Intrinsics.areEqual(this.tid, adoptTopicEvent.tid)) return false;
        if (!(this.goodAnswer == adoptTopicEvent.goodAnswer)) return false;
        if (!Intrinsics.areEqual(this.admires, adoptTopicEvent.admires)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = tid != null ? tid.hashCode() : 0;
        // goodAnswer is added as-is. With tid "a" (97) and goodAnswer 2 the value is 31*97+2 =
        // 3009 before admires is mixed in.
        result = 31 * result + goodAnswer;
        result = 31 * result + (admires != null ? admires.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdoptTopicEvent(tid=" + this.tid + ", good_answer=" + this.goodAnswer + ", admires=" + this.admires + ")";
    }
}
