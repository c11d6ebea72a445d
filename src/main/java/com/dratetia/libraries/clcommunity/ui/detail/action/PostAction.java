/*
 * Immutable value holder pairing a topic id and a post id with a UiState, with value-based
 * equality, hashing and a readable toString. The constructor rejects null for all three arguments,
 * so every instance carries non-null fields and the null branches in hashCode are never taken.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;

public final class PostAction {
    private final String tid;
    private final String pid;
    private final UiState networkState;

    public PostAction(String tid, String pid, UiState networkState) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        Intrinsics.checkParameterIsNotNull(networkState, "networkState");
        this.tid = tid;
        this.pid = pid;
        this.networkState = networkState;
    }

    public final String getTid() {
        return tid;
    }

    public final String getPid() {
        return pid;
    }

    public final UiState getNetworkState() {
        return networkState;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PostAction) {
                PostAction other = (PostAction) o;
                // Two actions are equal only when tid, pid and networkState all match; an
                // identical reference already returned true before this check.
                if (Intrinsics.areEqual((Object) tid, (Object) other.tid)
                        && Intrinsics.areEqual((Object) pid, (Object) other.pid)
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
        // Folds the three field hashes with multiplier 31: with a tid hash of 97 and a pid hash of
        // 98 the result is (97*31+98)*31 = 96255 plus the state hash.
        int hash = (tidValue != null ? tidValue.hashCode() : 0) * 31;
        String pidValue = pid;
        int hash1 = (hash + (pidValue != null ? pidValue.hashCode() : 0)) * 31;
        UiState stateValue = networkState;
        return hash1 + (stateValue != null ? stateValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PostAction(tid=" + tid + ", pid=" + pid + ", networkState=" + networkState + ")";
    }
}
