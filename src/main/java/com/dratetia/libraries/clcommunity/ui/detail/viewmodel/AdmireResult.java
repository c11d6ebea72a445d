/*
 * Holds a topic id, a post id and an int result code, exposed only through getters, and compares
 * and hashes instances on all three fields.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class AdmireResult {
    private final String tid;
    private final String pid;
    private int code;

    public AdmireResult(String tid, String pid, int code) {
        super();
        // Both ids are rejected here with a NullPointerException, so a constructed instance always
        // has non-null tid and pid.
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        this.tid = tid;
        this.pid = pid;
        this.code = code;
    }

    public final String getTid() {
        return tid;
    }

    public final String getPid() {
        return pid;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof AdmireResult))
            return false;
        AdmireResult admireResult = (AdmireResult) other;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.tid, admireResult.tid))
            return false;
        if (!Intrinsics.areEqual(this.pid, admireResult.pid))
            return false;
        if (!(this.code == admireResult.code))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        String tid = this.tid;
        // Folds the fields in order with multiplier 31. For tid "a" (hash 97), pid "b" (98) and
        // code 1 the result is (97*31+98)*31+1 = 96256.
        int result = (tid != null ? tid.hashCode() : 0) * 31;
        String pid = this.pid;
        result = (result + (pid != null ? pid.hashCode() : 0)) * 31 + this.code;
        return result;
    }

    @Override
    public String toString() {
        return "AdmireResult(tid=" + this.tid + ", pid=" + this.pid + ", code=" + this.code + ")";
    }
}
