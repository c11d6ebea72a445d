/*
 * Converts MainAttention wrappers to and from JSON for Gson, choosing the payload class from an
 * integer code. Writing emits an object with a "type" field and a "data" field, serialized by the
 * adapter that the shared GsonProvider instance returns for the payload's runtime class. Reading
 * parses the whole element into a tree and switches on its "rec_type" number. It then hands the
 * same root object, or its "users" array, to that shared Gson instance for the matching model
 * class. Unlisted codes yield an EmptyItem payload.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AttentionModelGsonTypeAdapter extends TypeAdapter<MainAttention<? extends Object>> {

    /**
     * A null wrapper becomes JSON null, while a null payload still writes the "type" field
     * followed by "data": null.
     */
    @Override public void write(JsonWriter out, MainAttention<? extends Object> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            out.name("type").value(value.getType());
            out.name("data");
            if (value.getData() == null) {
                out.nullValue();
            } else {
                // The adapter is looked up by the payload's runtime class, so a subclass payload
                // is written with its own fields rather than those of a declared type.
                TypeAdapter<?> typeAdapter = GsonProvider.getGson().getAdapter(value.getData() != null ? value.getData().getClass() : null);
                ((TypeAdapter<Object>) typeAdapter).write(out, value.getData());
            }
        } catch (Throwable e) {
            // Any failure inside the try is only printed, and control continues to endObject
            // below.
            e.printStackTrace();
        }
        out.endObject();
    }

    /**
     * Reads one complete JSON value before choosing a class, so fields can be inspected first. The
     * root must be an object with a numeric "rec_type", otherwise getAsJsonObject or the
     * get(...).getAsInt call throws.
     */
    @Override public MainAttention<? extends Object> read(JsonReader in) throws IOException {
        JsonElement jsonElement = new JsonParser().parse(in);
        JsonObject rootJsonObject = jsonElement.getAsJsonObject();
        int type = rootJsonObject.get("rec_type").getAsInt();
        switch (type) {
            case 1 :
                // Codes 1, 2, 3, 5, 6 and 11 deserialize the entire root object, rec_type
                // included, into a single model class.
                return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, MainChelunhuiModel.class));
            case 2 :
                return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, MainExerciseModel.class));
            case 3 :
                return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, MainRecommendUserModel.class));
            case 4 :
                // a topic whose type has bit 0x400 set is read as an info item
                JsonElement topicType = jsonElement.getAsJsonObject().get("type");
                // Example: an inner type of 1025 (0x401) gives 0x401 & 0x400 = 0x400, so InfoItem
                // is used. A type of 3 gives 0 and falls through to the pk check.
                if (((topicType != null ? topicType.getAsInt() : 0x0) & 0x0400) > 0x0) {
                    return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, InfoItem.class));
                }
                // The pk check receives the inner topic type, with a missing one counted as 0.
                return ForumTopicModel.isPkType(topicType != null ? topicType.getAsInt() : 0x0) ? new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, VoteTopicModel.class)) : new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, MainTopicModel.class));
            case 5 :
                return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, BlockTopicUser.class));
            case 6 :
                return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, BlockTopicTop.class));
            case 7 : {
                // Code 7 turns only the "users" array into a list of UserInfo through the token's
                // generic type. With no "users" key it breaks out and ends with an EmptyItem.
                JsonElement users = rootJsonObject.get("users");
                if (users != null) {
                    JsonArray asJsonArray = users.getAsJsonArray();
                    if (asJsonArray != null) {
                        return new MainAttention<>(type, GsonProvider.getGson().fromJson(asJsonArray, new UserListTypeToken().getType()));
                    }
                }
                break;
            }
            case 8 : {
                JsonElement users = rootJsonObject.get("users");
                if (users != null) {
                    JsonArray asJsonArray = users.getAsJsonArray();
                    if (asJsonArray != null) {
                        // Code 8 reads "users" as TopicUser objects and also copies the root's
                        // "title" string onto the wrapper, leaving it null when the key is absent.
                        MainAttention<List<TopicUser>> modal = new MainAttention<>(type, GsonProvider.getGson().fromJson(asJsonArray, new TopicUserListTypeToken().getType()));
                        JsonElement title = rootJsonObject != null ? rootJsonObject.get("title") : null;
                        modal.setTitle(title != null ? title.getAsString() : null);
                        return modal;
                    }
                }
                break;
            }
            case 11 :
                return new MainAttention<>(type, GsonProvider.getGson().fromJson(jsonElement, RecommendTitleModel.class));
            default :
                break;
        }
        // Reached by unlisted codes such as 9 or 10, and by codes 7 and 8 without a "users" key.
        // The code read from the JSON is kept and the payload is an empty placeholder item.
        return new MainAttention<>(type, new EmptyItem());
    }
}
