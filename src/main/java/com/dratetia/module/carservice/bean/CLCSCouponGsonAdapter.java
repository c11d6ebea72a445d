/*
 * Converts Coupon objects to and from JSON by hand. write emits a fixed set of keys, or JSON null
 * for a null coupon. read parses the whole value into a tree, drops null-valued keys, and copies
 * each field with a default when it is absent. It then derives priorityCondition from couponId, a
 * field that write never emits.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class CLCSCouponGsonAdapter extends TypeAdapter<Coupon> {

    @Override
    public void write(JsonWriter out, Coupon value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // endObject sits in finally, so it is still attempted when a field write throws.
        out.beginObject();
        try {
            out.name("welfareId").value(value.welfareId);
            out.name("couponId").value(value.couponId);
            out.name("couponCode").value(value.couponCode);
            out.name("name").value(value.name);
            // A null fromTime or endTime is written as JSON null.
            JsonWriter name = out.name("fromTime");
            Long l = value.fromTime;
            name.value(l);
            name = out.name("endTime");
            l = value.endTime;
            name.value(l);
            out.name("money").value(value.money);
            out.name("minOrderAmount").value(value.minOrderAmount);
            // disabled and is_vip are written through their getters rather than the fields, and
            // read restores them through the matching setters.
            out.name("disabled").value(value.getDisabled());
            out.name("is_vip").value(value.getIsVip());
            out.name("disabled_desc").value(value.disabledDesc);
        } finally {
            out.endObject();
        }
    }

    @Override
    public Coupon read(JsonReader reader) throws IOException {
        String disabledDesc = null;
        // Parsing consumes the entire value from the reader. getAsJsonObject throws
        // IllegalStateException when that value is not an object, including a JSON null.
        JsonElement parse = new JsonParser().parse(reader);
        JsonObject asJsonObject = parse.getAsJsonObject();
        // Fields set to JSON null are treated the same as missing keys.
        Iterator<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet().iterator();
        // Removing entries through the entry-set iterator edits the parsed object itself, so this
        // pruning must finish before any get call below.
        while (entries.hasNext()) {
            if (entries.next().getValue().isJsonNull()) {
                entries.remove();
            }
        }
        Coupon coupon = new Coupon();
        JsonElement jsonElement = asJsonObject.get("welfareId");
        // getAsString also accepts number and boolean primitives and returns their text, so a
        // numeric id still reads as a string.
        coupon.welfareId = jsonElement != null ? jsonElement.getAsString() : null;
        JsonElement jsonElement2 = asJsonObject.get("couponId");
        coupon.couponId = jsonElement2 != null ? jsonElement2.getAsString() : null;
        jsonElement2 = asJsonObject.get("couponCode");
        coupon.couponCode = jsonElement2 != null ? jsonElement2.getAsString() : null;
        JsonElement jsonElement3 = asJsonObject.get("name");
        coupon.name = jsonElement3 != null ? jsonElement3.getAsString() : null;
        jsonElement2 = asJsonObject.get("fromTime");
        coupon.fromTime = jsonElement2 != null ? Long.valueOf(jsonElement2.getAsLong()) : null;
        jsonElement2 = asJsonObject.get("endTime");
        coupon.endTime = jsonElement2 != null ? Long.valueOf(jsonElement2.getAsLong()) : null;
        jsonElement3 = asJsonObject.get("money");
        // A missing money, minOrderAmount or is_vip becomes 0, while the string and Long fields
        // stay null.
        coupon.money = jsonElement3 != null ? jsonElement3.getAsDouble() : 0.0d;
        jsonElement3 = asJsonObject.get("minOrderAmount");
        coupon.minOrderAmount = jsonElement3 != null ? jsonElement3.getAsDouble() : 0.0d;
        jsonElement2 = asJsonObject.get("disabled");
        coupon.setDisabled(jsonElement2 != null ? jsonElement2.getAsString() : null);
        jsonElement2 = asJsonObject.get("is_vip");
        coupon.setIsVip(jsonElement2 != null ? jsonElement2.getAsInt() : 0);
        jsonElement3 = asJsonObject.get("disabled_desc");
        if (jsonElement3 != null) {
            disabledDesc = jsonElement3.getAsString();
        }
        coupon.disabledDesc = disabledDesc;
        // Only the "ticket_urgent" coupon is marked urgent
        String couponId = coupon.couponId;
        // The match needs both the hash check and equals to pass. For example, couponId
        // "ticket_urgent" gives URGENT, while "ticket" or a missing couponId gives NONE.
        if (couponId != null && couponId.hashCode() == -353034284 && couponId.equals("ticket_urgent")) {
            coupon.priorityCondition = InspectionUrgency.URGENT;
        } else {
            coupon.priorityCondition = InspectionUrgency.NONE;
        }
        return coupon;
    }
}
