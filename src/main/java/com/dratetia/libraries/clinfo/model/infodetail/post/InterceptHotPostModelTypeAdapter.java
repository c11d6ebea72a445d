/*
 * Gson adapter that builds a HotPostModel the way the plain post adapter builds its model, plus an
 * Operate decoded from the explain key. The input is parsed into a tree, and post elements are
 * decoded one by one into a LinkedHashMap keyed by pid. Then user, floors and explain are decoded
 * with type tokens, and pos is read as a string. Decoding goes through the GsonProvider in the
 * support http package, not the one the plain adapter imports.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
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

import kotlin.jvm.internal.Intrinsics;

/**
 * 将 post 数组按 pid 组装为映射，再解析其余字段及 explain。
 */
public final class InterceptHotPostModelTypeAdapter extends TypeAdapter<HotPostModel> {

    @Override
    public HotPostModel read(JsonReader in) throws IOException {
        Intrinsics.checkNotNullParameter(in, "in");
        JsonParser jsonParser = new JsonParser();
        // Parses the full value before decoding anything; a top level that is not an object throws
        // at getAsJsonObject.
        JsonElement jsonElement = jsonParser.parse(in);
        Intrinsics.checkExpressionValueIsNotNull(jsonElement, "jsonElement");
        JsonObject asJsonObject = jsonElement.getAsJsonObject();

        JsonArray postArray = null;
        // An absent post key leaves the map empty; any present value that is not an array throws
        // from getAsJsonArray.
        JsonElement jsonElement1 = asJsonObject.get("post");
        if (jsonElement1 != null) {
            postArray = jsonElement1.getAsJsonArray();
        }
        // Array order is kept. A repeated pid replaces the earlier value in place, so pids a, b, a
        // give entries a, b with the second a's model.
        Map<String, ReplyToMeModel> post = new LinkedHashMap<>();

        if (postArray != null) {
            for (JsonElement jsonElement2 : postArray) {
                Intrinsics.checkExpressionValueIsNotNull(jsonElement2, "it");

                JsonObject jsonObject = jsonElement2.getAsJsonObject();
                Object fromJson = GsonProvider.getGson().fromJson((JsonElement) jsonObject, (new HotReplyToMeTypeToken()).getType());

                Intrinsics.checkExpressionValueIsNotNull(fromJson, "GsonHelper.getGsonInstan…eplyToMeModel>() {}.type)");
                // A post with a null pid throws here and ends the read.
                Intrinsics.checkExpressionValueIsNotNull((Object) ((ReplyToMeModel) fromJson).pid, "model.pid");
                post.put(((ReplyToMeModel) fromJson).pid, (ReplyToMeModel) fromJson);
            }
        }

        JsonElement userList = asJsonObject.get("user");
        JsonElement floorList = asJsonObject.get("floors");
        // If user, floors or explain is absent, fromJson gets null and returns null, so operate
        // can be null in the result.
        JsonElement explainList = asJsonObject.get("explain");


        Map<String, UserProfile> userProfileMap = GsonProvider.getGson().fromJson(userList, new HotPostUserMapToken().getType());
        List<JsonPostFloors> floorListModel = GsonProvider.getGson().fromJson(floorList, new HotFloorListToken().getType());
        Operate operate = GsonProvider.getGson().fromJson(explainList, new OperateTypeToken().getType());

        JsonElement pos = asJsonObject.get("pos");
        String string;
        // A missing pos becomes null, and numeric or boolean values come back as their text.
        if (pos != null) {
            string = pos.getAsString();
        } else {
            string = null;
        }
        HotPostModel hotPostModel = new HotPostModel(post, userProfileMap, floorListModel, operate, string);
        return hotPostModel;
    }


    @Override
    public void write(JsonWriter out, HotPostModel value) throws IOException {
        Intrinsics.checkNotNullParameter(out, "out");
    }
}
