/*
 * Gson adapter that reads a StickResponse from a JSON tree: it stores the integer code and, when
 * the code is 1, turns the data.top array into InfoItem objects with GsonProvider's Gson and wraps
 * each in an InfoStickWrapperModel. Any exception while reading is rethrown as an IOException
 * carrying only its message.
 */
package com.dratetia.libraries.clinfo.model.info;

import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class InfoStickTypeAdapter extends TypeAdapter<StickResponse> {

    @Override
    public void write(JsonWriter jsonWriter, StickResponse stickResponse) {

    }

    @Override
    public StickResponse read(JsonReader reader) throws IOException {
        StickResponse stickResponse = new StickResponse();
        List<InfoStickWrapperModel> itemList = new ArrayList<>();
        // The list is attached before parsing, so any returned response has a non-null data list,
        // empty unless code is 1 and top has items.
        stickResponse.data = itemList;

        try {
            JsonElement jsonElement = new JsonParser().parse(reader);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A missing code makes get return null and getAsInt throw, which surfaces as an
            // IOException.
            int code = jsonObject.get("code").getAsInt();
            stickResponse.code = code;

            switch (code) {
                case 1: {
                    JsonObject dataObj = jsonObject.getAsJsonObject("data");
                    if (dataObj != null) {
                        JsonArray topStickArray = dataObj.getAsJsonArray("top");

                        List<InfoItem> rawList = GsonProvider.getGson().fromJson(topStickArray, new TypeToken<List<? extends InfoItem>>() {
                        }.getType());
                        // A missing top array makes fromJson return null, and the loop then runs
                        // over an empty list.
                        for (InfoItem mInfoItem : rawList != null ? rawList : new ArrayList<InfoItem>()) {
                            itemList.add(new InfoStickWrapperModel(mInfoItem));
                        }
                    }
                }
                default:
                    break;
            }
            return stickResponse;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
}
