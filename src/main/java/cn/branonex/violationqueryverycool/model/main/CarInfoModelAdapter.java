/*
 * Converts CarInfoModel to and from a flat JSON object with short keys such as carno, cartype,
 * ecode and vcode. write emits each field under its key, and nests the extra model as a JSON
 * string built with GsonProvider's Gson. read parses the whole value into a JsonObject, reads each
 * key as a string or null, decodes that nested string back into CarInfoExtraModel, and rebuilds
 * the model through its ten-argument constructor. Any failure while reading yields an empty model
 * instead of an exception.
 */
package cn.branonex.violationqueryverycool.model.main;

import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class CarInfoModelAdapter extends TypeAdapter<CarInfoModel> {
    @Override
    public void write(JsonWriter jsonWriter, CarInfoModel carInfoModel) throws IOException {
        // A null model is written as JSON null. Reading that back does not give null:
        // getAsJsonObject throws on JSON null, so read lands in its catch and returns an empty
        // CarInfoModel.
        if (carInfoModel == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("carno").value(carInfoModel.getCarNumber());
        jsonWriter.name("cartype").value(carInfoModel.getCarType());
        jsonWriter.name("model").value(carInfoModel.getSerialId());
        jsonWriter.name("car_id").value(carInfoModel.getStyleId());
        jsonWriter.name("car_name").value(carInfoModel.getStyleName());
        jsonWriter.name("ecode").value(carInfoModel.getEngineCode());
        jsonWriter.name("vcode").value(carInfoModel.getVehicleCode());
        jsonWriter.name("regcertcode").value(carInfoModel.getRegCertCode());
        jsonWriter.name("description").value(carInfoModel.getDescription());
        // When there is no extra model, the ext key is left out entirely. read then finds no
        // element and leaves carInfoExtraModel null.
        if (carInfoModel.getExtra() != null) {
            // The extra model is turned into text first and stored as a string value, so the
            // output holds "ext":"{...}" with escaped quotes, not a nested object.
            jsonWriter.name("ext").value(GsonProvider.getGson().toJson(carInfoModel.getExtra()));
        }
        jsonWriter.endObject();
    }

    @Override
    public CarInfoModel read(JsonReader jsonReader) {
        try {
            // Parsing the whole value through the reader consumes it from the stream. The keys can
            // then be looked up in any order.
            JsonObject jsonObject = new JsonParser().parse(jsonReader).getAsJsonObject();
            JsonElement carNumberElement = jsonObject.get("carno");
            // A missing key and a JSON null value (a JsonNull element) both give null.
            String carNumber = carNumberElement != null && !carNumberElement.isJsonNull() ? carNumberElement.getAsString() : null;
            JsonElement carTypeElement = jsonObject.get("cartype");
            String carType = carTypeElement != null && !carTypeElement.isJsonNull() ? carTypeElement.getAsString() : null;
            JsonElement serialIdElement = jsonObject.get("model");
            String serialId = serialIdElement != null && !serialIdElement.isJsonNull() ? serialIdElement.getAsString() : null;
            JsonElement styleIdElement = jsonObject.get("car_id");
            // getAsString also accepts numbers and booleans. For example, "car_id": 123 yields the
            // string "123".
            String styleId = styleIdElement != null && !styleIdElement.isJsonNull() ? styleIdElement.getAsString() : null;
            JsonElement styleNameElement = jsonObject.get("car_name");
            String styleName = styleNameElement != null && !styleNameElement.isJsonNull() ? styleNameElement.getAsString() : null;
            JsonElement engineCodeElement = jsonObject.get("ecode");
            String engineCode = engineCodeElement != null && !engineCodeElement.isJsonNull() ? engineCodeElement.getAsString() : null;
            JsonElement vehicleCodeElement = jsonObject.get("vcode");
            String vehicleCode = vehicleCodeElement != null && !vehicleCodeElement.isJsonNull() ? vehicleCodeElement.getAsString() : null;
            JsonElement regCertCodeElement = jsonObject.get("regcertcode");
            String regCertCode = regCertCodeElement != null && !regCertCodeElement.isJsonNull() ? regCertCodeElement.getAsString() : null;
            JsonElement descriptionElement = jsonObject.get("description");
            String description = descriptionElement != null && !descriptionElement.isJsonNull() ? descriptionElement.getAsString() : null;
            CarInfoModel.CarInfoExtraModel carInfoExtraModel = null;
            JsonElement extElement = jsonObject.get("ext");
            if (extElement != null && !extElement.isJsonNull()) {
                // ext must hold a string, as write produces. A nested JSON object makes
                // getAsString throw, and the catch then replaces the entire result with an empty
                // model, not just the extra part.
                String asString = extElement.getAsString();
                if (asString != null) {
                    carInfoExtraModel = GsonProvider.getGson().fromJson(asString, CarInfoModel.CarInfoExtraModel.class);
                }
            }
            return new CarInfoModel(carNumber, carType, serialId, styleId, styleName, engineCode, vehicleCode, regCertCode, description, carInfoExtraModel);
        } catch (Throwable th) {
            // unreadable data falls back to an empty model
            return new CarInfoModel();
        }
    }
}
