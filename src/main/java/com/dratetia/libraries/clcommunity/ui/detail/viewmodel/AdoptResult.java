/*
 * Carries the outcome of an adopt request. tid and pid identify the post, code is the server
 * result, data is an optional TakeAnswerModel and msg is an optional message. Only the two ids
 * must be non-null, while equals, hashCode and toString cover all five fields. Two results that
 * differ only in msg are therefore unequal.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel;

public final class AdoptResult {
    private final String tid;
    private final String pid;
    private int code;
    private TakeAnswerModel data;
    private String msg;

    public AdoptResult(String tid, String pid, int code, TakeAnswerModel takeAnswerModel, String msg) {
        super();
        // Only tid and pid are checked. data and msg may be null: Intrinsics.areEqual treats two
        // nulls as equal, and hashCode counts a null as 0.
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        this.tid = tid;
        this.pid = pid;
        this.code = code;
        this.data = takeAnswerModel;
        this.msg = msg;
    }

    public final String getTid() {
        return tid;
    }

    public final String getPid() {
        return pid;
    }

    public final TakeAnswerModel getData() {
        return data;
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof AdoptResult))
            return false;
        AdoptResult adoptResult = (AdoptResult) other;
        if (!Intrinsics.areEqual(this.tid, adoptResult.tid))
            return false;
        if (!Intrinsics.areEqual(this.pid, adoptResult.pid))
            return false;
        if (!(this.code == adoptResult.code))
            return false;
        if (!Intrinsics.areEqual(this.data, adoptResult.data))
            return false;
        if (!Intrinsics.areEqual(this.msg, adoptResult.msg))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        String tid = this.tid;
        int result = (tid != null ? tid.hashCode() : 0) * 31;
        String pid = this.pid;
        // Continues the same 31-multiplier chain over tid, pid, code, data and msg. With tid "a",
        // pid "b", code 1 and both nullable fields null, the value is 96256*31*31 = 92502016.
        int hashCode2 = ((result + (pid != null ? pid.hashCode() : 0)) * 31 + this.code) * 31;
        TakeAnswerModel takeAnswerModel = this.data;
        int hashCode = (hashCode2 + (takeAnswerModel != null ? takeAnswerModel.hashCode() : 0)) * 31;
        String msg = this.msg;
        int result2 = hashCode + (msg != null ? msg.hashCode() : 0);
        return result2;
    }

    @Override
    public String toString() {
        return "AdoptResult(tid=" + this.tid + ", pid=" + this.pid + ", code=" + code + ", data=" + this.data + ", msg=" + this.msg + ")";
    }
}
