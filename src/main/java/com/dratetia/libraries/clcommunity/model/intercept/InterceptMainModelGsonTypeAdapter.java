/*
 * Converts a home page block between JSON and ModelBlock, choosing the Java shape of its data
 * member from the type_name string. Reading parses the block into a tree and takes type_name,
 * top_title and more. It then deserializes data with a fresh default Gson and a type token for
 * each known name. An unknown name or an unexpected data shape leaves data null. Writing emits the
 * same four keys that read expects. topic_friend is stored as one object in JSON but as a
 * one-element list in memory.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.BannerItem;
import com.dratetia.libraries.clcommunity.model.home.ImageLink;
import com.dratetia.libraries.clcommunity.model.home.TopicUserMap;
import com.dratetia.libraries.clcommunity.model.home.ButtonInfo;
import com.dratetia.libraries.clcommunity.model.home.ModelBlock;
import com.dratetia.libraries.clcommunity.model.TopicInfo;
import com.dratetia.libraries.clcommunity.model.ForumBrief;
import com.google.gson.Gson;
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

public class InterceptMainModelGsonTypeAdapter extends TypeAdapter<ModelBlock> {

    @Override
    public void write(JsonWriter out, ModelBlock value) throws IOException {
        // A null block is written as JSON null rather than an empty object.
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        // Any failure while writing fields is thrown as an IOException, and the object is not
        // closed.
        try {
            // The title field goes under top_title, the same key read takes the title from.
            out.name("type_name").value(value.type_name);
            out.name("top_title").value(value.title);
            out.name("more").value(value.more);             // 其他信息
            out.name("data");

            // Null data is written as an explicit JSON null, and read turns that back into null
            // data.
            if (value.data == null) {
                out.nullValue();
            } else if ("topic_friend".equals(value.type_name)) {
                // topic_friend data is written as a bare object taken from the first list element.
                // This mirrors read, which wraps that object in a one-element list. Any further
                // elements are not written, and an empty list is written as null.
                List<TopicUserMap> topicUserMaps = value.data;
                if (topicUserMaps.size() > 0) {
                    TopicUserMap map = topicUserMaps.get(0);
                    // A new default Gson is created here, so only Gson's default configuration
                    // applies.
                    TypeAdapter<TopicUserMap> adapter = new Gson().getAdapter(TopicUserMap.class);
                    adapter.write(out, map);
                } else {
                    out.nullValue();
                }
            } else {
                // For other types the adapter comes from data's runtime class, so generic element
                // types are not available to it.
                TypeAdapter adapter = new Gson().getAdapter(value.data.getClass());
                adapter.write(out, value.data);
            }

        } catch (Throwable throwable) {
            // An IOException passes through unchanged, and any other throwable is wrapped so
            // callers only see IOException.
            if (throwable instanceof IOException) throw (IOException) throwable;
            throw new IOException(throwable);
        }
        out.endObject();

    }

    @Override
    public ModelBlock read(JsonReader in) throws IOException {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(in);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // type_name is required. When it is missing, get returns null and getAsString throws a
        // NullPointerException.
        String type_name = jsonObject.get("type_name").getAsString();
        // top_title and more default to an empty string when absent.
        String top_title = jsonObject.has("top_title") ? jsonObject.get("top_title").getAsString() : "";
        String other = jsonObject.has("more") ? jsonObject.get("more").getAsString() : "";
        if (jsonObject.has("data")) {
            JsonElement jsonElement1 = jsonObject.get("data");
            // Array data is deserialized according to type_name. For example, type_name banner
            // with data [{...}] becomes a List<ImageLink>. A name not listed below falls through
            // and yields null data.
            if (jsonElement1.isJsonArray()) {
                JsonArray jsonArray = jsonElement1.getAsJsonArray();

                if ("banner".equals(type_name)) {
                    List<ImageLink> banner = new Gson().fromJson(jsonArray, new TypeToken<List<ImageLink>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, banner);
                } else if ("tool".equals(type_name)) {
                    // The List<Object> branches keep elements as Gson's generic maps, lists,
                    // strings, numbers and booleans instead of typed models.
                    List<Object> tool = new Gson().fromJson(jsonArray, new TypeToken<List<Object>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, tool);
                } else if ("topic".equals(type_name)) {
                    List<ButtonInfo> topic = new Gson().fromJson(jsonArray, new TypeToken<List<ButtonInfo>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, topic);
                } else if ("user".equals(type_name)) {
                    List<Object> user = new Gson().fromJson(jsonArray, new TypeToken<List<Object>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, user);
                } else if ("image_text".equals(type_name)) {
                    List<Object> image_text = new Gson().fromJson(jsonArray, new TypeToken<List<Object>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, image_text);
                } else if ("topic_ask".equals(type_name)) {
                    List<TopicInfo> topic_ask = new Gson().fromJson(jsonArray, new TypeToken<List<TopicInfo>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, topic_ask);
                } else if ("index_activity".equals(type_name)) {
                    List<BannerItem> bannerItems = new Gson().fromJson(jsonArray, new TypeToken<List<BannerItem>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, bannerItems);
                } else if ("topic_special".equals(type_name)) {
                    List<Object> topic_special = new Gson().fromJson(jsonArray, new TypeToken<List<Object>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, topic_special);
                } else if ("user_rank".equals(type_name) || "forum_rank".equals(type_name)) {
                    List<ForumBrief> forumBriefs = new Gson().fromJson(jsonArray, new TypeToken<List<ForumBrief>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, forumBriefs);
                } else if ("index_ask".equals(type_name)) {
                    List<Object> index_ask = new Gson().fromJson(jsonArray, new TypeToken<List<Object>>() {
                    }.getType());
                    return new ModelBlock(type_name, top_title, other, index_ask);
                }
            } else if (jsonElement1.isJsonObject()) {
                JsonObject jsonObject2 = jsonElement1.getAsJsonObject();
                if ("topic_friend".equals(type_name)) {
                    TopicUserMap topicUserMaps = new Gson().fromJson(jsonObject2, new TypeToken<TopicUserMap>() {
                    }.getType());
                    List<TopicUserMap> dataList = new ArrayList<>();
                    dataList.add(topicUserMaps);
                    return new ModelBlock(type_name, top_title, other, dataList);
                }
            }
        }
        // Reached when data is absent, JSON null or a primitive, or has a name or shape not
        // handled above. The block keeps its name and titles but has null data.
        return new ModelBlock(type_name, top_title, other, null);
    }
}
