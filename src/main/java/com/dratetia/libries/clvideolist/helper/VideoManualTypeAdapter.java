/*
 * Gson adapter that builds a VideoManualBase from a JSON object holding a "user" map and a "topic"
 * array. Users are parsed first into a map. Each topic then becomes a VideoManual with its tag id,
 * tag name and list of VideoTopic items. Each item gets its first long video, and its author is
 * looked up in that map by uid.
 */
package com.dratetia.libries.clvideolist.helper;

import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libries.clvideolist.model.UserInfo;
import com.dratetia.libries.clvideolist.model.VideoManual;
import com.dratetia.libries.clvideolist.model.VideoManualBase;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述：视频手册数据解析
 */

public final class VideoManualTypeAdapter extends TypeAdapter<VideoManualBase> {

    @Override
    public VideoManualBase read(JsonReader reader) throws IOException {
        JsonElement jsonElement = new JsonParser().parse(reader);
        Intrinsics.checkExpressionValueIsNotNull(jsonElement, "jsonElement");
        // The root must be a JSON object, since getAsJsonObject throws otherwise.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        VideoManualBase manuals = new VideoManualBase();

        JsonElement userElement = jsonObject.get("user");
        HashMap userInfoHm;
        // The labeled block falls through to an empty map when "user" is absent, is JSON null, or
        // parses to null, so later lookups never hit a null map.
        parseUser: {
            if(userElement != null && !userElement.isJsonNull()) {
                Object userJson = GsonProvider.getGson().fromJson(userElement, (new UserInfoMapTypeToken()).getType());
                Intrinsics.checkExpressionValueIsNotNull(userJson, "GsonHelper.getGsonInstan…ng, UserInfo>>() {}.type)");
                userInfoHm = (HashMap)userJson;
                if(userInfoHm != null) {
                    break parseUser;
                }
            }

            userInfoHm = new HashMap();
        }

        manuals.setUser(userInfoHm);
        List<VideoManual> manualList = new ArrayList<>();

        JsonElement topicElement = jsonObject.get("topic");
        // A missing "topic" leaves an empty list; when present it must be an array, since Gson's
        // getAsJsonArray throws on any other element type.
        if(topicElement != null) {
            JsonArray topicArray = topicElement.getAsJsonArray();
            if(topicArray != null) {
                for(JsonElement it : topicArray) {
                    VideoManual manual = new VideoManual();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    JsonElement tagIdElement = it.getAsJsonObject().get("tag_id");
                    String tagName = "";
                    String tagId;
                    // A missing "tag_id" becomes an empty string, and tag_name below follows the
                    // same rule.
                    if(tagIdElement == null || (tagId = tagIdElement.getAsString()) == null) {
                        tagId = "";
                    }
                    manual.setTagId(tagId);
                    JsonElement tagNameElement = it.getAsJsonObject().get("tag_name");
                    if(tagNameElement != null) {
                        String name = tagNameElement.getAsString();
                        if(name != null) {
                            tagName = name;
                        }
                    }
                    manual.setTagName(tagName);
                    List<VideoTopic> userVideoTopicsList = new ArrayList<>();
                    JsonElement listElement = it.getAsJsonObject().get("list");
                    if(listElement != null) {
                        JsonArray listArray = listElement.getAsJsonArray();
                        if(listArray != null) {
                            for(JsonElement element : listArray) {
                                // The item is first parsed whole as a VideoTopic; its video and
                                // user are then set by hand below.
                                VideoTopic video = GsonProvider.getGson().fromJson(element, VideoTopic.class);
                                Intrinsics.checkExpressionValueIsNotNull(element, "element");
                                // 只取第一个长视频
                                JsonElement longVideoElement = element.getAsJsonObject().get("long_video");
                                JsonArray longVideoArray;
                                JsonElement firstVideo;
                                TopicVideo topicVideo;
                                // Only index 0 is used, so long_video [v1, v2] keeps v1; an absent
                                // or empty "long_video" leaves the video null.
                                if(longVideoElement != null && (longVideoArray = longVideoElement.getAsJsonArray()) != null
                                        && longVideoArray.size() > 0
                                        && (firstVideo = longVideoArray.get(0)) != null) {
                                    topicVideo = GsonProvider.getGson().fromJson(firstVideo, TopicVideo.class);
                                } else {
                                    topicVideo = null;
                                }
                                video.setVideo(topicVideo);
                                // An item with uid "u1" gets the user map's "u1" entry, and a uid
                                // absent from the map gives a null user.
                                video.setUser((UserInfo)userInfoHm.get(video.uid));
                                Intrinsics.checkExpressionValueIsNotNull(video, "video");
                                userVideoTopicsList.add(video);
                            }
                        }
                    }

                    // The list is set even when "list" is absent, so every VideoManual carries a
                    // non-null list, possibly empty.
                    manual.setList(userVideoTopicsList);
                    manualList.add(manual);
                }
            }
        }

        manuals.setTopic(manualList);
        return manuals;
    }

    // 只用于解析，不写出
    @Override
    public void write(JsonWriter out, VideoManualBase value) throws IOException {
    }
}
