/*
 * Holds an immutable triple of a tid, a pid and a LoadResult, with value equality so two actions
 * with the same three fields compare and hash alike.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;

public final class PostAction {

    private final String tid;

    private final String pid;

    private final LoadResult networkState;

    /**
     * Each argument is checked through Intrinsics, which throws on null, so all three fields are
     * non-null for the object's whole life.
     */
    public PostAction(String tid, String pid, LoadResult networkState) {
        super();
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

    public final LoadResult getNetworkState() {
        return networkState;
    }

    /**
     * Equal when other is this same object, or a PostAction whose tid, pid and networkState are
     * each equal; anything else, null included, gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PostAction) {
                PostAction action = (PostAction) other;
                if (Intrinsics.areEqual((Object) tid, (Object) action.tid)
                        && Intrinsics.areEqual((Object) pid, (Object) action.pid)
                        && Intrinsics.areEqual(networkState, action.networkState)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines field hashes as (tid*31 + pid)*31 + networkState; with tid "a" (97) and pid "b"
     * (98) this is (3007+98)*31 = 96255 plus the state's hash.
     */
    public int hashCode() {
        String text = tid;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = pid;
        int result2 = (result + (text != null ? text.hashCode() : 0)) * 31;
        LoadResult state = networkState;
        return result2 + (state != null ? state.hashCode() : 0);
    }

    public String toString() {
        return "PostAction(tid=" + tid + ", pid=" + pid + ", networkState=" + networkState + ")";
    }
}
