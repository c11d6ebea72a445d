/*
 * Converts one main-feed recommendation entry between JSON and MainRecommendModel. Reading parses
 * the entry into a tree and dispatches on its integer rec_type to a model class. It then
 * deserializes the whole element with the shared GsonProvider instance, and for rec_type 4 it also
 * inspects the topic's type flags. Writing emits the model's type and its data, with data
 * serialized by the adapter for its runtime class.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VideoTopicList;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class InterceptRecommendModelGsonTypeAdapter extends TypeAdapter<MainRecommendModel<?>> {

    @Override
    public void write(JsonWriter out, MainRecommendModel<?> mainRecommendModel) throws IOException {
        // A null model is written as JSON null.
        if (mainRecommendModel == null) {
            out.nullValue();
            return;
        }

        // Failures while writing are printed and rethrown, so the object is not closed after a
        // "data" name with no value.
        out.beginObject();
        try {
            out.name("type").value(mainRecommendModel.getType());
            out.name("data");

            // The data adapter is picked from the payload's runtime class, so an EmptyItem
            // payload, for example, uses Gson's adapter for EmptyItem.
            Gson gson = GsonProvider.getGsonInstance();
            // Null data is written as a JSON null.
            if (mainRecommendModel.getData() == null) {
                out.nullValue();
            } else {
                TypeAdapter adapter = gson.getAdapter(mainRecommendModel.getData().getClass());
                adapter.write(out, mainRecommendModel.getData());
            }

        } catch (Throwable throwable) {
            // Every throwable, IOException included, is printed and then wrapped in a new
            // IOException.
            throwable.printStackTrace();
            throw new IOException(throwable);
        }
        out.endObject();

    }

    @Override
    public MainRecommendModel<?> read(JsonReader in) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(in);

        // rec_type must be present and numeric. A missing key makes getAsInt throw a
        // NullPointerException.
        JsonElement jsonElement1 = jsonElement.getAsJsonObject().get("rec_type");
        int recType = jsonElement1.getAsInt();
        switch (recType) {
            // Cases 1, 2, 3, 5, 6 and 10 each map the whole entry to one fixed model class.
            case 1:
                return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, MainChelunhuiModel.class));

            case 2:
                return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, MainExerciseModel.class));

            case 3:
                return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, MainRecommendUserModel.class));

            case 4:
                JsonElement jsonElement4 = jsonElement.getAsJsonObject().get("type");
                // type defaults to 0 when absent. Bit 1024 is tested before isPkType, so type 1026
                // (1024 + 2) becomes an InfoItem whatever isPkType would return.
                int type = 0;
                if (jsonElement4 != null) {
                    type = jsonElement4.getAsInt();
                }
                // topics with bit 0x400 set are parsed as info items
                if ((type & 1024) > 0) {
                    return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, InfoItem.class));
                } else if (ForumTopicModel.isPkType(type)) {
                    return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, VoteTopicModel.class));
                } else {
                    return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, MainTopicModel.class));
                }

            case 5:
                return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, BlockTopicUser.class));

            case 6:
                return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, BlockTopicTop.class));

            case 10:
                return new MainRecommendModel(recType, GsonProvider.getGsonInstance().fromJson(jsonElement, VideoTopicList.class));

            // Any unlisted value, such as 7, 8 or 9, yields an EmptyItem that holds only the
            // number. Here rec_type 9 is not read as a banner list, unlike in
            // ForumRecModelTypeAdapter.
            default: {
                return new MainRecommendModel(recType, new EmptyItem());
            }
        }
    }
}
