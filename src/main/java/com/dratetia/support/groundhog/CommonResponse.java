/*
 * Gson-mapped envelope of a GroundhogApi reply, holding a status code, a message and a
 * ResponseData payload. Only the payload has a getter.
 */
package com.dratetia.support.groundhog;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class CommonResponse {

    @SerializedName("code")
    private Integer code;//返回的status

    @SerializedName("msg")
    private String msg;//返回的信息

    @SerializedName("data")
    private ResponseData data;

    /**
     * 返回数据
     */
    public final ResponseData getData() {
        return data;
    }

    /**
     * Value equality over all three fields, treating two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CommonResponse)) {
            return false;
        }
        CommonResponse o = (CommonResponse) other;
        return Intrinsics.areEqual(this.code, o.code) && Intrinsics.areEqual((Object) this.msg, (Object) o.msg) && Intrinsics.areEqual(this.data, o.data);
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 and uses 0 for nulls; for example, code 1 with a
        // null msg and null data gives (1*31+0)*31+0 = 961.
        int result = (code != null ? code.hashCode() : 0) * 31;
        result += (msg != null ? msg.hashCode() : 0);
        result *= 31;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CommonResponseModel(" +
                "code=" + code + ", " +
                "msg=" + msg + ", " +
                "data=" + data + ")";
    }
}
