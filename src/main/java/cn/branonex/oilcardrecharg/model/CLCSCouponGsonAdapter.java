/*
 * Converts Coupon to and from JSON. write emits a fixed set of keys in a fixed order and writes a
 * null coupon as JSON null. read parses the whole value into a tree, then copies each key into a
 * new Coupon, falling back to null or zero when a key is absent. priorityCondition is never read
 * from JSON or written to it. It is always recomputed from couponId at the end of read, so a write
 * followed by a read restores it from the id alone.
 */
package cn.branonex.oilcardrecharg.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class CLCSCouponGsonAdapter extends TypeAdapter<Coupon> {
    @Override
    public void write(JsonWriter out, Coupon value) throws IOException {
        // A null Coupon becomes a JSON null, with no object written.
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        // endObject sits in finally, so the object is closed even when writing a field throws.
        try {
            out.name("welfareId").value(value.welfareId);
            out.name("couponId").value(value.couponId);
            out.name("couponCode").value(value.couponCode);
            out.name("name").value(value.name);
            // The boxed Long lets a null time be written as JSON null rather than as 0.
            JsonWriter name = out.name("fromTime");
            Long l = value.fromTime;
            name.value(l);
            name = out.name("endTime");
            l = value.endTime;
            name.value(l);
            out.name("money").value(value.money);
            out.name("minOrderAmount").value(value.minOrderAmount);
            out.name("disabled").value(value.getDisabled());
            out.name("is_vip").value(value.getIsVip());
            out.name("disabled_desc").value(value.disabledDesc);
        } finally {
            out.endObject();
        }
    }

    @Override
    public Coupon read(JsonReader reader) throws IOException {
        // The value is parsed into a tree first; getAsJsonObject throws if the input is not an
        // object, JSON null included, so read never returns null.
        final JsonElement parse = new JsonParser().parse(reader);
        final JsonObject asJsonObject = parse.getAsJsonObject();
        final Coupon coupon = new Coupon();
        // Only a missing key maps to null; a key present with a JSON null value yields a JsonNull
        // element, and getAsString throws on that.
        JsonElement jsonElement = asJsonObject.get("welfareId");
        String s;
        if (jsonElement != null) {
            s = jsonElement.getAsString();
        } else {
            s = null;
        }
        coupon.welfareId = s;
        jsonElement = asJsonObject.get("couponId");
        if (jsonElement != null) {
            s = jsonElement.getAsString();
        } else {
            s = null;
        }
        coupon.couponId = s;
        jsonElement = asJsonObject.get("couponCode");
        if (jsonElement != null) {
            s = jsonElement.getAsString();
        } else {
            s = null;
        }
        coupon.couponCode = s;
        jsonElement = asJsonObject.get("name");
        if (jsonElement != null) {
            s = jsonElement.getAsString();
        } else {
            s = null;
        }
        coupon.name = s;
        // endTime starts as null so that only the branch for a present key assigns it.
        Long endTime = null;
        jsonElement = asJsonObject.get("fromTime");
        Long fromTime;
        if (jsonElement != null) {
            fromTime = jsonElement.getAsLong();
        } else {
            fromTime = null;
        }
        coupon.fromTime = fromTime;
        jsonElement = asJsonObject.get("endTime");
        if (jsonElement != null) {
            endTime = jsonElement.getAsLong();
        }
        coupon.endTime = endTime;
        // money and minOrderAmount default to 0.0 when absent; for example, {"money":5} gives
        // money 5.0 and minOrderAmount 0.0.
        double minOrderAmount = 0.0d;
        jsonElement = asJsonObject.get("money");
        double money;
        if (jsonElement != null) {
            money = jsonElement.getAsDouble();
        } else {
            money = 0.0;
        }
        coupon.money = money;
        jsonElement = asJsonObject.get("minOrderAmount");
        if (jsonElement != null) {
            minOrderAmount = jsonElement.getAsDouble();
        }
        coupon.minOrderAmount = minOrderAmount;
        jsonElement = asJsonObject.get("disabled");
        if (jsonElement != null) {
            s = jsonElement.getAsString();
        } else {
            s = null;
        }
        // disabled is read as a string and passed through the setter; its stored form depends on
        // Coupon.
        coupon.setDisabled(s);
        jsonElement = asJsonObject.get("is_vip");
        int isVip;
        // is_vip defaults to 0 when absent; a value that is not an int-compatible number throws
        // from getAsInt.
        if (jsonElement != null) {
            isVip = jsonElement.getAsInt();
        } else {
            isVip = 0;
        }
        coupon.setIsVip(isVip);
        jsonElement = asJsonObject.get("disabled_desc");
        if (jsonElement != null) {
            s = jsonElement.getAsString();
        } else {
            s = null;
        }
        coupon.disabledDesc = s;
        // Priority is set only after all fields are filled. Both the hash comparison and equals
        // must pass, so "ticket_urgent" gives URGENT, while null or any other id gives NONE.
        final String couponId = coupon.couponId;
        if (couponId != null && couponId.hashCode() == -353034284 && couponId.equals("ticket_urgent")) {
            coupon.priorityCondition = CouponPriority.URGENT;
        } else {
            coupon.priorityCondition = CouponPriority.NONE;
        }
        return coupon;
    }
}
