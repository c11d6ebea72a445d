/*
 * Reads a hot post response object into a HotPostResponse, and leaves serialization a no-op. The
 * post array becomes a map of ReplyToMeModel keyed by pid. The user, floors, answer and explain
 * members are each deserialized through the shared GsonProvider instance with their own type
 * token. The pos member is kept as a plain string.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.dratetia.HotPostResponse;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InterceptHotPostModelTypeAdapter extends TypeAdapter<HotPostResponse> {

    @Override
    public void write(JsonWriter out, HotPostResponse value) throws IOException {
        // Nothing is written.
    }

    @Override
    public HotPostResponse read(JsonReader in) throws IOException {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(in);

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonElement jsonElementPost = jsonObject.get("post");
        // The post member is optional, but when present it must be a JSON array or getAsJsonArray
        // throws.
        JsonArray reJsonArray = jsonElementPost != null ? jsonElementPost.getAsJsonArray() : null;

        // LinkedHashMap keeps replies in array order. A repeated pid replaces the earlier model
        // but keeps the first position.
        Map<String, ReplyToMeModel> replyMap = new LinkedHashMap();

        if (reJsonArray != null) {
            for (JsonElement jsonChild : reJsonArray) {
                // Each array element must be a JSON object.
                JsonObject jsonObjectChild = jsonChild.getAsJsonObject();
                ReplyToMeModel model = GsonProvider.getGsonInstance()
                        .fromJson((JsonElement) jsonObjectChild, new HotPostReplyToMeTypeToken().getType());
                replyMap.put(model.pid, model);
            }
        }


        // An absent member gives a null element, which Gson deserializes to null, so the matching
        // response field is null rather than empty.
        JsonElement jsonElementUser = jsonObject.get("user");
        JsonElement jsonElementFloors = jsonObject.get("floors");
        JsonElement jsonElementAnswer = jsonObject.get("answer");
        JsonElement jsonElementExplain = jsonObject.get("explain");
        JsonElement jsonElementPos = jsonObject.get("pos");
        // The constructor arguments are positional: reply map, users, floors, answers, explain,
        // then pos.
        HotPostResponse hotPostM = new HotPostResponse(
                replyMap,
                GsonProvider.getGsonInstance().fromJson(jsonElementUser, new HotPostUserMapTypeToken().getType()),
                GsonProvider.getGsonInstance().fromJson(jsonElementFloors, new HotPostFloorListTypeToken().getType()),
                GsonProvider.getGsonInstance().fromJson(jsonElementAnswer, new HotPostAnswerListTypeToken().getType()),
                GsonProvider.getGsonInstance().fromJson(jsonElementExplain, new HotPostOperateTypeToken().getType()),
                jsonElementPos != null ? jsonElementPos.getAsString() : null
        );
        return hotPostM;
    }
}
