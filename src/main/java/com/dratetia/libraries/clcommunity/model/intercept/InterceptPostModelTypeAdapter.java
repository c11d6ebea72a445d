/*
 * Reads a post response object into a PostResponse, and writing is a no-op. The post array becomes
 * a map of ReplyToMeModel keyed by pid. The user, floors and answer members are deserialized with
 * their own type tokens through the shared GsonProvider instance, and pos is kept as a string.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.dratetia.PostResponse;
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

public final class InterceptPostModelTypeAdapter extends TypeAdapter<PostResponse> {

    @Override
    public void write(JsonWriter out, PostResponse value) throws IOException {
        // Nothing is written.
    }

    @Override
    public PostResponse read(JsonReader in) throws IOException {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(in);

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonElement jsonElementPost = jsonObject.get("post");
        // The post member is optional, but when present it must be an array of objects, or the
        // getAs calls throw.
        JsonArray reJsonArray = jsonElementPost != null ? jsonElementPost.getAsJsonArray() : null;

        // Insertion order follows the array. A repeated pid overwrites the earlier reply but keeps
        // its original position.
        Map<String, ReplyToMeModel> replyMap = new LinkedHashMap();

        if (reJsonArray != null) {
            for (JsonElement jsonChild : reJsonArray) {
                JsonObject jsonObjectChild = jsonChild.getAsJsonObject();
                ReplyToMeModel model = GsonProvider.getGsonInstance()
                        .fromJson((JsonElement) jsonObjectChild, new PostReplyToMeTypeToken().getType());
                replyMap.put(model.pid, model);
            }
        }


        // Any of these members may be missing, and the matching constructor argument then becomes
        // null.
        JsonElement jsonElementUser = jsonObject.get("user");
        JsonElement jsonElementFloors = jsonObject.get("floors");
        JsonElement jsonElementAnswer = jsonObject.get("answer");
        JsonElement jsonElementPos = jsonObject.get("pos");
        // The constructor arguments are positional: replies, users, floors, answers, then pos.
        PostResponse postResponse = new PostResponse(
                replyMap,
                GsonProvider.getGsonInstance().fromJson(jsonElementUser, new PostUserMapTypeToken().getType()),
                GsonProvider.getGsonInstance().fromJson(jsonElementFloors, new PostFloorListTypeToken().getType()),
                GsonProvider.getGsonInstance().fromJson(jsonElementAnswer, new PostAnswerListTypeToken().getType()),
                jsonElementPos != null ? jsonElementPos.getAsString() : null
        );
        return postResponse;
    }
}
