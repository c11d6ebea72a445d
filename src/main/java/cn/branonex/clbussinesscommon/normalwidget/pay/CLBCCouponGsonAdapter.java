/*
 * Converts Coupon objects to and from JSON for Gson. read parses the whole input into a tree,
 * drops keys whose value is null, and copies each known key into a new Coupon, using a default
 * when the key is absent. It then derives priorityCondition from couponId. write emits the same
 * keys in the same order, so a written coupon can be read back. priorityCondition is never written
 * and is recomputed on every read.
 */
package cn.branonex.clbussinesscommon.normalwidget.pay;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.clbussinesscommon.model.coupon.Coupon;
import cn.branonex.clbussinesscommon.model.coupon.UrgencyLevel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class CLBCCouponGsonAdapter extends TypeAdapter<Coupon> {
   @Override
   public Coupon read(JsonReader reader) throws IOException {
      Intrinsics.checkParameterIsNotNull(reader, "reader");
      JsonElement root = (new JsonParser()).parse(reader);
      Intrinsics.checkExpressionValueIsNotNull(root, "JsonParser().parse(reader)");
      // The root must be a JSON object; any other root, including a top-level JSON null, makes
      // getAsJsonObject throw.
      JsonObject jsonObj = root.getAsJsonObject();
      // Fields set to JSON null are treated the same as missing keys.
      Iterator<Map.Entry<String, JsonElement>> entries = jsonObj.entrySet().iterator();
      while(entries.hasNext()) {
         if(entries.next().getValue().isJsonNull()) {
            // Removing through the iterator avoids a ConcurrentModificationException; without this
            // step, getAsString or getAsLong on a JsonNull value below would throw instead of
            // yielding the default.
            entries.remove();
         }
      }
      Coupon coupon = new Coupon();
      JsonElement field = jsonObj.get("welfareId");
      coupon.welfareId = field != null?field.getAsString():null;
      field = jsonObj.get("couponId");
      coupon.couponId = field != null?field.getAsString():null;
      field = jsonObj.get("couponCode");
      coupon.couponCode = field != null?field.getAsString():null;
      field = jsonObj.get("name");
      coupon.name = field != null?field.getAsString():null;
      field = jsonObj.get("fromTime");
      // Times stay boxed, so a missing key gives null rather than 0, while money and
      // minOrderAmount below fall back to 0.0.
      coupon.fromTime = field != null?Long.valueOf(field.getAsLong()):null;
      field = jsonObj.get("endTime");
      coupon.endTime = field != null?Long.valueOf(field.getAsLong()):null;
      field = jsonObj.get("money");
      coupon.money = field != null?field.getAsDouble():0.0D;
      field = jsonObj.get("minOrderAmount");
      coupon.minOrderAmount = field != null?field.getAsDouble():0.0D;
      field = jsonObj.get("disabled");
      coupon.setDisabled(field != null?field.getAsString():null);
      field = jsonObj.get("is_vip");
      coupon.setIsVip(field != null?field.getAsInt():0);
      field = jsonObj.get("disabled_desc");
      coupon.disabledDesc = field != null?field.getAsString():null;

      // Only the "ticket_urgent" coupon id is treated as urgent
      String couponId = coupon.couponId;
      // For example couponId "ticket_urgent" gives URGENT, while any other id or a missing one
      // gives NONE, since equals on the literal accepts null.
      coupon.priorityCondition = "ticket_urgent".equals(couponId)?UrgencyLevel.URGENT:UrgencyLevel.NONE;
      return coupon;
   }

   @Override
   public void write(JsonWriter out, Coupon value) throws IOException {
      Intrinsics.checkParameterIsNotNull(out, "out");
      if(value == null) {
         out.nullValue();
      } else {
         out.beginObject();

         try {
            out.name("welfareId").value(value.welfareId);
            out.name("couponId").value(value.couponId);
            out.name("couponCode").value(value.couponCode);
            out.name("name").value(value.name);
            JsonWriter fieldWriter = out.name("fromTime");
            Long time = value.fromTime;
            // A null fromTime or endTime is written as JSON null.
            fieldWriter.value(time);
            fieldWriter = out.name("endTime");
            time = value.endTime;
            fieldWriter.value(time);
            out.name("money").value(value.money);
            out.name("minOrderAmount").value(value.minOrderAmount);
            out.name("disabled").value(value.getDisabled());
            out.name("is_vip").value(value.getIsVip());
            out.name("disabled_desc").value(value.disabledDesc);
         } finally {
            // Runs even when a field write throws, so the object is closed before the exception
            // leaves write.
            out.endObject();
         }

      }
   }
}
