/*
 * Holds the outcome of one request as a thread id tid, a post id pid and a numeric code, with
 * value-style equality. equals, hashCode and toString all use all three fields. The two ids are
 * compared in a way that allows null, so two results match only when tid, pid and code all agree.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>描述：帖子点赞接口响应的结果</p>
 */
public final class AdmireResult {

    private final String tid;
    private final String pid;
    private int code;

    public AdmireResult(String tid, String pid, int code) {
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdmireResult)) return false;
        AdmireResult result = (AdmireResult) o;

        if (!Intrinsics.areEqual(tid, result.tid)) return false;
        if (!Intrinsics.areEqual(pid, result.pid)) return false;
        return code == result.code;
    }

    @Override
    public int hashCode() {
        // A null id adds 0 here, which mirrors the null-tolerant checks in equals, so equal
        // results always produce the same hash.
        int result = tid != null ? tid.hashCode() : 0;
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + code;
        return result;
    }

    @Override
    public String toString() {
        return "AdmireResult(tid=" + this.tid + ", pid=" + this.pid + ", code=" + this.code + ")";
    }

}
