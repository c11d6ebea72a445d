/*
 * Gson-mapped payload inside CommonResponse, holding the scene ID, event type, message, original
 * request parameters, business data and extension data. The raw JSON parts stay as JsonObject for
 * callers to read. Value equality and hashing cover all six fields.
 */
package com.dratetia.support.groundhog;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public final class ResponseData {

    /**
     * Has no getter; only equals, hashCode and toString read it.
     */
    @SerializedName("business_id")
    private Integer businessId;

    @SerializedName("type")
    private Integer type;

    @SerializedName("msg")
    private String msg;

    /**
     * Holds the common request parameters as the server echoes them back, mapped from
     * request_params.
     */
    @SerializedName("request_params")
    private HttpRequestModel requestParams;

    /**
     * Kept as a raw JsonObject, so its layout is left for callers to read.
     */
    @SerializedName("business_data")
    private JsonObject businessData;

    @SerializedName("ext_data")
    private JsonObject extData;

    /**
     * 事件类型
     */
    public final Integer getType() {
        return type;
    }

    public final String getMsg() {
        return msg;
    }

    /**
     * 原始通用请求参数
     */
    public final HttpRequestModel getRequestParams() {
        return requestParams;
    }

    /**
     * 业务数据
     */
    public final JsonObject getBusinessData() {
        return businessData;
    }

    /**
     * 返回的扩展数据
     */
    public final JsonObject getExtData() {
        return extData;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResponseData)) {
            return false;
        }
        ResponseData o = (ResponseData) other;
        // Compares all six fields null-safely; JsonObject parts compare by content through Gson's
        // own equals.
        return Intrinsics.areEqual(this.businessId, o.businessId) && Intrinsics.areEqual(this.type, o.type) && Intrinsics.areEqual((Object) this.msg, (Object) o.msg) && Intrinsics.areEqual(this.requestParams, o.requestParams) && Intrinsics.areEqual(this.businessData, o.businessData) && Intrinsics.areEqual(this.extData, o.extData);
    }

    @Override
    public int hashCode() {
        // Folds each field with multiplier 31 and uses 0 for nulls; for example, with only type =
        // 2 set, 0 becomes 2, then 62, 1922, 59582 and finally 1847042, which is 2*31^4.
        int result = (businessId != null ? businessId.hashCode() : 0) * 31;
        result += (type != null ? type.hashCode() : 0);
        result *= 31;
        result += (msg != null ? msg.hashCode() : 0);
        result *= 31;
        result += (requestParams != null ? requestParams.hashCode() : 0);
        result *= 31;
        result += (businessData != null ? businessData.hashCode() : 0);
        result *= 31;
        return result + (extData != null ? extData.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels differ from the JSON keys (bisId, request, business), so log output will not
        // match the raw response field names.
        return "Data(" +
                "bisId=" + businessId + ", " +
                "type=" + type + ", " +
                "msg=" + msg + ", " +
                "request=" + requestParams + ", " +
                "business=" + businessData + ", " +
                "extData=" + extData + ")";
    }
}
