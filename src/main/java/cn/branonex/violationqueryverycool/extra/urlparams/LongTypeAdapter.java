/*
 * Gson adapter for Long values that tolerates loosely typed data: blank text, the text "null" and
 * non-numeric strings all read as 0. Values are written back as JSON numbers.
 */
package cn.branonex.violationqueryverycool.extra.urlparams;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LongTypeAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

    @Override
    public Long deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return deserializeLong(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
        return serializeLong(aLong, type, jsonSerializationContext);
    }

    public Long deserializeLong(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Elements that cannot be read as a string, for example a JSON object, throw here. The
        // exception is ignored so that getAsLong decides below.
        try {
            if (jsonElement.getAsString().equals("") || jsonElement.getAsString().equals("null")) {// ""和null都返回0
                return 0l;
            }
        } catch (Exception exception) {
            //donothing
        }
        try {
            return jsonElement.getAsLong();
        } catch (NumberFormatException exception) {
            return 0l;
        }
    }

    public JsonElement serializeLong(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aLong);
    }

}
