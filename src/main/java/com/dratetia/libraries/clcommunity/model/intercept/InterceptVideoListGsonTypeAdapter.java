/*
 * Builds a VideoTopicList from a feed JSON object for Gson. It reads the top-level url, feature_id
 * and pos, a user object keyed by uid, and a topic array. Each topic is mapped with the shared
 * Gson instance. The first long_video and first goods entries are then attached by hand, the
 * topic's user is looked up by uid, and it inherits the list's feature_id. A topic is added to the
 * data list only if it ends up with a video, a non-empty video url and a user.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.model.forum.VideoTopicList;
import com.dratetia.libries.clvideolist.model.Goods;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.libries.clvideolist.model.UserInfo;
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

public final class InterceptVideoListGsonTypeAdapter extends TypeAdapter<VideoTopicList> {
    @Override
    public void write(JsonWriter out, VideoTopicList value) throws IOException{

    }

    @Override
    public VideoTopicList read(JsonReader _in) throws IOException {
        // The whole value is parsed into a tree so fields can be read by name in any order;
        // getAsJsonObject throws if the top-level value is not an object.
        JsonElement jsonElement = new JsonParser().parse(_in);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        VideoTopicList videoTopicList2 = new VideoTopicList();
        if (jsonObject != null) {
            List<VideoTopic> list = new ArrayList<>();
            // The list is attached before it is filled, so a response with no topic key still
            // yields an empty, non-null data list.
            videoTopicList2.setData(list);
            JsonElement urlElement = jsonObject.get("url");
            String featureId = "";
            String url = urlElement != null ? urlElement.getAsString() : null;
            // A missing url or feature_id becomes an empty string, but a missing pos stays null.
            videoTopicList2.setUrl(url != null ? url : "");
            JsonElement featureIdElement = jsonObject.get("feature_id");
            if (featureIdElement != null) {
                String asString = featureIdElement.getAsString();
                if (asString != null) {
                    featureId = asString;
                }
            }
            videoTopicList2.setFeature_id(featureId);
            JsonElement posElement = jsonObject.get("pos");
            videoTopicList2.setPos(posElement != null ? posElement.getAsString() : null);
            JsonElement userElement = jsonObject.get("user");
            // Starts empty so a missing or JSON-null user leaves every uid lookup returning null,
            // which then drops every topic.
            HashMap map = new HashMap();
            if (userElement != null && !userElement.isJsonNull()) {
                // The user object's keys are uids, so it is read as HashMap<String, UserInfo>
                // through UserInfoMapTypeToken.
                Object fromJson = GsonProvider.getGsonInstance().fromJson(userElement, new UserInfoMapTypeToken().getType());
                Intrinsics.checkNotNullExpressionValue(fromJson, "GsonProvider.getGsonInstan\u2026del.UserInfo>>() {}.type)");
                map = (HashMap) fromJson;
            }
            JsonElement topicElement = jsonObject.get("topic");
            if (topicElement != null) {
                JsonArray topicArray = topicElement.getAsJsonArray();
                if (topicArray != null) {
                    for (JsonElement element : topicArray) {
                        // Gson fills the plain fields here; video, product, user and feature_id
                        // are then overwritten from the same element below.
                        VideoTopic videoTopic = (VideoTopic) GsonProvider.getGsonInstance().fromJson(element, VideoTopic.class);
                        Intrinsics.checkNotNullExpressionValue(element, "element");
                        JsonObject topicObject = element.getAsJsonObject();
                        TopicVideo topicVideo = null;
                        JsonElement longVideoElement = topicObject.get("long_video");
                        if (longVideoElement != null) {
                            JsonArray videoArray = longVideoElement.getAsJsonArray();
                            if (videoArray != null && videoArray.size() > 0) {
                                // Only the first long_video entry is used. An empty array leaves
                                // the video null, so the topic is dropped.
                                JsonElement videoElement = videoArray.get(0);
                                if (videoElement != null) {
                                    topicVideo = GsonProvider.getGsonInstance().fromJson(videoElement, TopicVideo.class);
                                }
                            }
                        }
                        videoTopic.setVideo(topicVideo);
                        JsonElement goodsElement = element.getAsJsonObject().get("goods");
                        Goods goods = null;
                        if (goodsElement != null) {
                            JsonArray goodsArray = goodsElement.getAsJsonArray();
                            if (goodsArray != null && goodsArray.size() > 0) {
                                // Only the first goods entry becomes the product, and an empty
                                // array leaves the product null.
                                JsonElement jsonElementGood = goodsArray.get(0);
                                if (jsonElementGood != null) {
                                    goods = GsonProvider.getGsonInstance().fromJson(jsonElementGood, Goods.class);
                                }
                            }
                        }
                        videoTopic.setProduct(goods);
                        // Example: with "user": {"42": {...}}, a topic whose uid is "42" gets that
                        // UserInfo, while a topic with uid "7" gets null and is not kept.
                        UserInfo userInfo = (UserInfo) map.get(videoTopic.uid);
                        videoTopic.setUser(userInfo);
                        videoTopic.setFeature_id(videoTopicList2.getFeature_id());
                        // 以下条件中任一个满足，则丢掉该数据
                        // 1、视频为空；2、视频的url为空；3、user为空
                        boolean condition1 = videoTopic.getVideo() != null;
                        // The conditions are chained so getVideo().getUrl() is only reached once
                        // the video is known to be non-null.
                        boolean condition2 = condition1 && !TextUtils.isEmpty(videoTopic.getVideo().getUrl());
                        boolean condition3 = condition2 && videoTopic.getUser() != null;
                        if (condition3) {
                            list.add(videoTopic);
                        }
                    }
                }
            }
        }
        return videoTopicList2;
    }
}
