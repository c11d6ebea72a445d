/*
 * A Gson TypeAdapter that turns a JSON object with a "data" array and a "pos" value into a
 * ForumMainList. Each array entry becomes a VoteTopicModel or a MainTopicModel, chosen by the PK
 * bit of its "type" through ForumTopicModel.isPkType. Each entry is then deserialized with the
 * shared Gson from GsonProvider.
 */
package com.dratetia.libraries.clcommunity.model;

import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * service接口返回值：
 * {
 * data:[],
 * pos:
 * }
 */
public final class ForumNewTypeAdapter extends TypeAdapter<ForumMainList> {
    @Override
    public void write(JsonWriter out, ForumMainList value) {

    }

    @Override
    public ForumMainList read(JsonReader reader) {
        // The result is created first so that every path returns a non-null ForumMainList.
        ForumMainList result = new ForumMainList();
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(reader);
        // getAsJsonObject throws IllegalStateException when the root JSON is not an object, such
        // as an array or a primitive.
        com.google.gson.JsonObject rootJsonObject = jsonElement.getAsJsonObject();
        if (rootJsonObject == null) {
            return result;
        }
        List<BaseMainModel> modelList = new ArrayList<>();
        JsonElement dataArr = rootJsonObject.get("data");
        // getAsJsonArray throws if "data" is not an array; a missing or null "data" gives an empty
        // list instead.
        if (dataArr != null && !dataArr.isJsonNull() && dataArr.getAsJsonArray() != null) {
            JsonArray array = dataArr.getAsJsonArray();
            for (JsonElement element : array) {
                // An array entry that is not a JSON object makes getAsJsonObject throw, which
                // aborts the whole read.
                JsonObject saveJsonObject = element.getAsJsonObject();
                JsonElement type = saveJsonObject.get("type");
                // A missing "type" counts as 0, which has no PK bit and so yields a
                // MainTopicModel. A numeric string such as "64" is parsed by getAsInt.
                int typeValue = type != null ? type.getAsInt() : 0;
                // For example, a type of 524288 (1 << 19), or 524352 with bit 6 also set, has the
                // PK bit and becomes a VoteTopicModel. A type of 64 alone becomes a
                // MainTopicModel.
                if (ForumTopicModel.isPkType(typeValue)) {
                    VoteTopicModel voteTopic =
                            GsonProvider.getGson().fromJson(element,
                                    VoteTopicModel.class);
                    modelList.add(voteTopic);
                } else {
                    MainTopicModel mainTopic =
                            GsonProvider.getGson().fromJson(element,
                                    MainTopicModel.class);
                    modelList.add(mainTopic);
                }

            }

        }
        // Data is always set, even to an empty list, so callers never see null here.
        result.setData(modelList);
        JsonElement element = rootJsonObject.get("pos");
        // A missing or null "pos" leaves pos null; numbers are turned into their string form.
        result.setPos(element != null && !element.isJsonNull() ? element.getAsString() : null);
        return result;
    }
}
