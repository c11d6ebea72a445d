/*
 * Immutable value holder for a topic id and a UiState, the post action's counterpart without a
 * post id. Both constructor arguments are checked against null, and equality, hashing and toString
 * all come from the same two fields, so two instances with matching tid and state compare equal
 * and hash alike.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;

public final class TopicAction {
    private final String tid;
    private final UiState networkState;

    public TopicAction(String tid, UiState networkState) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(networkState, "networkState");
        this.tid = tid;
        this.networkState = networkState;
    }

    public final String getTid() {
        return tid;
    }

    public final UiState getNetworkState() {
        return networkState;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TopicAction) {
                TopicAction other = (TopicAction) o;
                if (Intrinsics.areEqual((Object) tid, (Object) other.tid)
                        && Intrinsics.areEqual(networkState, other.networkState))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String tidValue = tid;
        // Computes the tid hash times 31 plus the state hash; for example a tid of "a" (hash 97)
        // gives 3007 plus the state hash.
        int hash = (tidValue != null ? tidValue.hashCode() : 0) * 31;
        UiState stateValue = networkState;
        return hash + (stateValue != null ? stateValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TopicAction(tid=" + tid + ", networkState=" + networkState + ")";
    }
}
