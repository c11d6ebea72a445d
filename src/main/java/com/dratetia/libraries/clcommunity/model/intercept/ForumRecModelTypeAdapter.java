/*
 * Reads one forum recommendation entry into a ForumRecWrapper. The model class is chosen from the
 * entry's integer rec_type and, for topics, from the bit flags in its type field. The JSON is
 * first parsed into a tree so these fields can be inspected. The same element is then handed to
 * the shared GsonProvider instance for the chosen class. Writing is a no-op, so this adapter is
 * only useful for deserialization.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.ForumRecWrapper;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class ForumRecModelTypeAdapter extends TypeAdapter<ForumRecWrapper<?>> {

    /**
     * Serializing through this adapter emits no JSON value for the wrapper.
     */
    @Override
    public void write(JsonWriter out, ForumRecWrapper<?> value) {
        // Nothing is written.
    }

    @Override
    public ForumRecWrapper<?> read(JsonReader in) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(in);
        JsonObject rootJsonObject = jsonElement.getAsJsonObject();
        // The entry must be a JSON object, or getAsJsonObject throws. A missing rec_type makes get
        // return null, and getAsInt then throws a NullPointerException.
        JsonElement jsonTypeObject = rootJsonObject.get("rec_type");
        int recType = jsonTypeObject.getAsInt();
        if (recType == 2) {
            return new ForumRecWrapper(
                    recType,
                    GsonProvider.getGsonInstance().fromJson(jsonElement, MainExerciseModel.class)
            );
        } else if (recType == 4) {
            JsonElement jsonElement4 = jsonElement.getAsJsonObject().get("type");
            // A missing type field counts as 0, which has bit 1024 clear and so skips the InfoItem
            // branch.
            int type = 0;
            if (jsonElement4 != null) {
                type = jsonElement4.getAsInt();
            }
            // topics with bit 0x400 set are parsed as info items
            if ((type & 1024) > 0) {
                return new ForumRecWrapper(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, InfoItem.class));
            } else if (ForumTopicModel.isPkType(type)) {
                return new ForumRecWrapper(
                        recType,
                        GsonProvider.getGsonInstance().fromJson(jsonElement, VoteTopicModel.class)
                );
            } else {
                return new ForumRecWrapper(
                        recType,
                        GsonProvider.getGsonInstance().fromJson(jsonElement, MainTopicModel.class)
                );
            }
        } else if (recType == 9) {
            // For rec_type 9 only the nested banner value is deserialized, as a list of
            // BlockTopicUser. A missing banner gives a null element, which Gson turns into a null
            // payload.
            JsonElement jsonElement7 = rootJsonObject.get("banner");
            return new ForumRecWrapper(
                    recType,
                    GsonProvider.getGsonInstance().fromJson(jsonElement7, new ForumRecBannerTypeToken().getType())
            );
        } else {
            // Any other rec_type keeps its number but carries an EmptyItem, and its JSON is not
            // read further.
            return new ForumRecWrapper(recType, new EmptyItem());
        }
    }
}
