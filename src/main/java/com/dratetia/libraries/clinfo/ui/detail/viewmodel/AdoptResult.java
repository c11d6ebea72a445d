/*
 * Carries one response: the thread and post ids tid and pid, a numeric code, a CITakeAnswerModel
 * payload and a message. The five fields are used in the same order by equals, hashCode and
 * toString. Each reference field is compared and hashed in a way that allows null, so the class
 * behaves as a plain value object. That lets it be compared, placed in hash-based collections or
 * logged without extra handling.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clinfo.model.infodetail.post.CITakeAnswerModel;

public final class AdoptResult {

    private final String tid;
    private final String pid;
    private CITakeAnswerModel data;
    private int code;
    private String msg;

    public AdoptResult(String tid, String pid, int code, CITakeAnswerModel data, String msg) {
        this.tid = tid;
        this.pid = pid;
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    public final String getTid() {
        return tid;
    }

    public final String getPid() {
        return pid;
    }

    public final CITakeAnswerModel getData() {
        return data;
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AdoptResult)) return false;
        AdoptResult result = (AdoptResult) obj;

        if (!Intrinsics.areEqual(tid, result.tid)) return false;
        if (!Intrinsics.areEqual(pid, result.pid)) return false;
        if (code != result.code) return false;
        // CITakeAnswerModel's own equals decides this check, so equality depends on how that model
        // compares.
        if (!Intrinsics.areEqual(data, result.data)) return false;
        return Intrinsics.areEqual(msg, result.msg);
    }

    @Override
    public int hashCode() {
        // This is a 31-multiplier fold over tid, pid, code, data and msg. Each null reference adds
        // 0, so a missing payload or message never throws here. Results that are equal under
        // equals get the same hash.
        int result = tid != null ? tid.hashCode() : 0;
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + code;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdoptResult(tid=" + this.tid + ", pid=" + this.pid + ", code=" + this.code +
            ", data=" + this.data + ", msg=" + this.msg + ")";
    }

}
