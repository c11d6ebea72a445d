/*
 * Gson adapter that reads floats leniently, turning blank or unparsable values into 0 instead of
 * failing, and writes them back as plain JSON numbers.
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

public class FloatTypeAdapter implements JsonDeserializer<Float>, JsonSerializer<Float> {

    @Override
    public Float deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return deserializeFloat(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Float aFloat, Type type, JsonSerializationContext jsonSerializationContext) {
        return serializeFloat(aFloat, type, jsonSerializationContext);
    }

    public Float deserializeFloat(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsString throws for elements that are not a single primitive, such as an object. That
        // failure is swallowed so the numeric parse below still runs.
        try {
            if (jsonElement.getAsString().equals("") || jsonElement.getAsString().equals("null")) {// ""和null都返回0
                return 0f;
            }
        } catch (Exception exception) {
            //donothing
        }
        try {
            return jsonElement.getAsFloat();
        } catch (NumberFormatException exception) {
            return 0f;
        }
    }

    public JsonElement serializeFloat(Float aFloat, Type type, JsonSerializationContext jsonSerializationContext) {
        return new JsonPrimitive(aFloat);
    }
}
