/*
 * Gson adapter that reads a post response into a JsonPostModel. It parses the whole input into a
 * JSON tree and turns each "post" entry into a ReplyToMeModel keyed by pid. It then hands "user",
 * "floors" and "answer" to the shared Gson instance through this package's type tokens, and passes
 * them with the "pos" string to the model's constructor. The root must be a JSON object.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.libries.clvideolist.model.JsonPostModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InterceptPostModelTypeAdapter extends TypeAdapter<JsonPostModel> {
    @Override
    public void write(JsonWriter out, JsonPostModel value) throws IOException {
    }

    @Override
    public JsonPostModel read(JsonReader in) throws IOException {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(in);
        // getAsJsonObject throws IllegalStateException when the root is an array or a primitive,
        // so such input fails here.
        JsonObject rootJsonObject = jsonElement.getAsJsonObject();
        JsonElement postElement = rootJsonObject.get("post");
        JsonArray postArray = postElement != null ? postElement.getAsJsonArray() : null;

        // posts keyed by their pid, in the order they appear
        Map<String, ReplyToMeModel> postMap = (Map<String, ReplyToMeModel>)(new LinkedHashMap());
        if (postArray != null) {
            for (JsonElement it : postArray) {
                ReplyToMeModel model = (ReplyToMeModel) GsonProvider.getGsonInstance().fromJson(it.getAsJsonObject(), (new ReplyToMeTypeToken()).getType());
                postMap.put(model.pid, model);
            }
        }

        JsonElement userElement = rootJsonObject.get("user");
        JsonElement floorsElement = rootJsonObject.get("floors");
        JsonElement answerElement = rootJsonObject.get("answer");
        JsonElement posElement = rootJsonObject.get("pos");
        String pos = posElement != null ? posElement.getAsString() : null;
        // A missing key gives a null element, for which Gson's fromJson returns null, so user,
        // floors or answer can reach JsonPostModel as null.
        JsonPostModel postModel = new JsonPostModel(postMap, (Map) GsonProvider.getGsonInstance().fromJson(userElement, (new UserInfoMapTypeToken()).getType()),
                (List) GsonProvider.getGsonInstance().fromJson(floorsElement, (new FloorsListTypeToken()).getType()),
                (List) GsonProvider.getGsonInstance().fromJson(answerElement, (new AnswerListTypeToken()).getType()),
                pos);
        return postModel;
    }
}
