/*
 * Immutable-looking value holder that pairs a tid with a LoadResult; equality and hashing cover
 * both fields.
 */
package com.dratetia.libraries.clinfo.ui.detail.helper;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;

public final class TopicAction {

    private String tid;

    private LoadResult networkState;

    public final LoadResult getNetworkState() {
        return networkState;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TopicAction)) return false;

        TopicAction carsAction = (TopicAction) other;

        // areEqual treats two nulls as equal, so two instances whose fields are all null compare
        // equal.
        if (!Intrinsics.areEqual(tid, carsAction.tid)) return false;
        if (!Intrinsics.areEqual(networkState, carsAction.networkState))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0; with both fields null the result is 31 * 0 + 0 = 0.
        int result = tid != null ? tid.hashCode() : 0;
        result = 31 * result + (networkState != null ? networkState.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TopicAction(tid=" + tid + ", networkState=" + networkState + ")";
    }

}
