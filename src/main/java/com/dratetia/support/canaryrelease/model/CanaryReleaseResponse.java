/*
 * Gson envelope for the gray release reply: a status code, a message and the nested
 * CanaryReleaseInfo, with value equality over all three.
 */
package com.dratetia.support.canaryrelease.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class CanaryReleaseResponse {

    @SerializedName("code")
    private Integer code;
    /**
     * Filled from either the msg or the message key.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    @SerializedName("data")
    private CanaryReleaseInfo data;

    public final Integer getCode() {
        return code;
    }

    public final CanaryReleaseInfo getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CanaryReleaseResponse) {
                CanaryReleaseResponse that = (CanaryReleaseResponse) other;
                // data is compared through CanaryReleaseInfo.equals, so two responses match only
                // when every release field does.
                return Intrinsics.areEqual(code, that.code)
                        && Intrinsics.areEqual(msg, that.msg)
                        && Intrinsics.areEqual(data, that.data);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label printed is JsonCanaryReleaseInfo, not the class name.
        return "JsonCanaryReleaseInfo(code=" + code + ", msg=" + msg + ", data=" + data + ")";
    }

}
