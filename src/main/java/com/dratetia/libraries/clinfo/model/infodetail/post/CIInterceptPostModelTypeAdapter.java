/*
 * Gson adapter that builds a PostPageModel by first parsing the whole JSON value into a tree and
 * then decoding its parts one at a time. Each element of the post array becomes a ReplyToMeModel
 * stored under its pid in array order. User and floors are decoded with type tokens, and pos is
 * read as a string.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.libraries.clinfo.utils.GsonProvider;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * 将 post 数组按 pid 组装为映射，再解析其余字段。
 */
public final class CIInterceptPostModelTypeAdapter extends TypeAdapter<PostPageModel> {

    @Override
    public PostPageModel read(JsonReader in) throws IOException {
        Intrinsics.checkNotNullParameter(in, "in");
        JsonParser jsonParser = new JsonParser();
        // Reads the whole value first; getAsJsonObject then throws IllegalStateException if the
        // top level is not an object.
        JsonElement jsonElement = jsonParser.parse(in);
        Intrinsics.checkExpressionValueIsNotNull(jsonElement, "jsonElement");
        JsonObject asJsonObject = jsonElement.getAsJsonObject();

        JsonArray postArray = null;
        // A missing post key leaves the map empty, but any present value that is not an array
        // makes getAsJsonArray throw.
        JsonElement postJsonObject = asJsonObject.get("post");
        if (postJsonObject != null) {
            postArray = postJsonObject.getAsJsonArray();
        }

        // LinkedHashMap keeps array order. A repeated pid replaces the earlier value but keeps its
        // first position, so pids a, b, a give two entries in order a, b.
        Map<String, ReplyToMeModel> post = new LinkedHashMap<>();

        if (postArray != null) {
            for (JsonElement jsonElement1 : postArray) {
                Intrinsics.checkExpressionValueIsNotNull(jsonElement1, "it");
                JsonObject jsonObject = jsonElement1.getAsJsonObject();
                Object fromJson = GsonProvider.getGson().fromJson(((JsonElement) jsonObject), new ReplyToMeTypeToken().getType());
                Intrinsics.checkExpressionValueIsNotNull(fromJson, "GsonHelper.getGsonInstan…eplyToMeModel>() {}.type)");
                // A decoded post whose pid is null throws here, which aborts the whole read.
                Intrinsics.checkExpressionValueIsNotNull((Object) ((ReplyToMeModel) fromJson).pid, "model.pid");
                post.put(((ReplyToMeModel) fromJson)
                        .pid, (ReplyToMeModel) fromJson);
            }
        }

        JsonElement userList = asJsonObject.get("user");
        JsonElement floorList = asJsonObject.get("floors");
        // A missing user or floors key passes null to fromJson, which returns null, so those model
        // fields can be null.
        Map<String, UserProfile> userProfileMap = GsonProvider.getGson().fromJson(userList, new PostUserMapToken().getType());
        Type floorType = (new FloorListToken()).getType();
        List<JsonPostFloors> floorListModel = GsonProvider.getGson().fromJson(floorList, floorType);
        JsonElement pos = asJsonObject.get("pos");
        String string;
        // A missing pos gives null, and a number comes back as its string text.
        if (pos != null) {
            string = pos.getAsString();
        } else {
            string = null;
        }

        return new PostPageModel(post, userProfileMap, floorListModel, string);
    }


    @Override
    public void write(JsonWriter out, PostPageModel value) throws IOException {
        Intrinsics.checkNotNullParameter(out, "out");
    }
}
