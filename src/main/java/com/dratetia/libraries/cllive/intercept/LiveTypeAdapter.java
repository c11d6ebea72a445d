/*
 * Turns a JSON document into a LiveResponse for Gson. readResponse parses the whole document into
 * a tree and copies the numeric code. For code 1 it builds a PageResult from the items in
 * data.data; for any other code it only copies msg. Each item goes through parseItem, which picks
 * one of three model classes by its numeric type. Any failure while reading is rethrown as an
 * IOException that carries only the original message.
 */
package com.dratetia.libraries.cllive.intercept;

import com.dratetia.libraries.cllive.model.LiveImageModel;
import com.dratetia.libraries.cllive.model.LiveResponse;
import com.dratetia.libraries.cllive.model.LiveVideoModel;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.model.PageResult;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class LiveTypeAdapter extends TypeAdapter<LiveResponse> {
    @Override
    public void write(JsonWriter out, LiveResponse value) {
        writeResponse(out, value);
    }

    @Override
    public LiveResponse read(JsonReader in) throws IOException {
        return readResponse(in);
    }

    public void writeResponse(JsonWriter out, LiveResponse value) {
    }

    public LiveResponse readResponse(JsonReader in) throws IOException {
        LiveResponse response = new LiveResponse();
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(in);
            JsonObject rootJsonObject = jsonElement.getAsJsonObject();
            // A missing code field throws here, and the catch below turns that into an
            // IOException.
            int code = rootJsonObject.get("code").getAsInt();
            response.setCode(code);
            if (code == 1) {
                JsonObject jsonObject = rootJsonObject.getAsJsonObject("data");
                // With code 1 but no data object, the response keeps its code and gets no data.
                if (jsonObject != null) {
                    PageResult<Object> pageResult = new PageResult<>();
                    // Once data exists, the inner array is required: if it is absent, array is
                    // null, the call to size throws, and the whole read fails.
                    JsonArray array = jsonObject.getAsJsonArray("data");
                    List<Object> liveModels = new ArrayList<>();
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        JsonObject mObject = array.get(i).getAsJsonObject();
                        Object result = parseItem(mObject);
                        if (result != null) {
                            liveModels.add(result);
                        }
                    }
                    // pos is never set here, so every parsed page has a null pos. The list holds
                    // only the recognized items, in the order they appear in the source.
                    pageResult.setData((List<Object>) liveModels);
                    response.setData(pageResult);
                }
            } else {
                JsonElement msg = rootJsonObject.get("msg");
                if (msg != null) {
                    response.setMsg(msg.getAsString());
                }
            }
            return response;
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }

    // Picks the model class from the item's "type" field; unknown types yield null and are skipped.
    private Object parseItem(JsonObject jsonObject) {
        // A missing type field throws here and fails the whole page through the IOException
        // wrapper. Only this one item is not skipped. For example, type 2 becomes a
        // LiveVideoModel.
        int type = jsonObject.get("type").getAsInt();
        Object model;
        switch (type) {
            case 1:
                model = GsonProvider.getInstance().fromJson(jsonObject, (Type) LiveVoteModel.class);
                break;
            case 2:
                model = GsonProvider.getInstance().fromJson(jsonObject, (Type) LiveVideoModel.class);
                break;
            case 3:
                model = GsonProvider.getInstance().fromJson(jsonObject, (Type) LiveImageModel.class);
                break;
            default:
                model = null;
        }
        return model;
    }
}
