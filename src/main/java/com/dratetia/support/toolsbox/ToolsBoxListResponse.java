/*
 * Holds a JSON list response mapped by Gson: a code, a message and a list of ToolsBoxModel, with
 * value-based equality, hashing and text. Only code and data have getters.
 */
package com.dratetia.support.toolsbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ToolsBoxListResponse {

    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<ToolsBoxModel> data;

    public final Integer getCode() {
        return this.code;
    }

    public final List<ToolsBoxModel> getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object o) {
        // Identical references are equal at once; otherwise the other object must be this type
        // with code, msg and data all equal, nulls matching nulls.
        if (this != o) {
            if (o instanceof ToolsBoxListResponse) {
                ToolsBoxListResponse other = (ToolsBoxListResponse) o;
                if (Intrinsics.areEqual((Object) this.code, (Object) other.code) && Intrinsics.areEqual((Object) this.msg, (Object) other.msg) && Intrinsics.areEqual((Object) this.data, (Object) other.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Integer codeValue = this.code;
        // Each null field counts as 0; with code 1 and msg and data null, 1*31 gives 31, then
        // (31+0)*31 gives 961, plus 0 returns 961.
        int result = (codeValue != null ? codeValue.hashCode() : 0) * 31;
        String msgValue = this.msg;
        result = (result + (msgValue != null ? msgValue.hashCode() : 0)) * 31;
        List<ToolsBoxModel> dataValue = this.data;
        return result + (dataValue != null ? dataValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text starts with the label JsonAppBoxListModel and shows null fields as null.
        return "JsonAppBoxListModel(code=" + this.code + ", msg=" + this.msg + ", data=" + this.data + ")";
    }
}
