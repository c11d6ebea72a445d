/*
 * Gson adapter that reads a forum video feed response into a ForumPage. It sets code from the
 * root, using 0 when absent, and sets msg. When "data" is a non-null object it builds a
 * VideoFeedModel with url, pos, the topic list and share info. Each topic is read whole, then
 * given only its first long_video and goods entries and the user found under its uid in the "user"
 * map. Topics lacking a video url or a user are left out. The map is built before the topic loop
 * because every topic is looked up in it.
 */
package com.dratetia.libries.clvideolist.helper;

import cn.branonex.violationqueryverycool.model.forum.ForumPage;
import cn.branonex.violationqueryverycool.model.forum.ForumShareInfo;
import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;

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

public final class JsonVideoListGsonTypeAdapter extends TypeAdapter<ForumPage> {
    @Override
    public void write(JsonWriter out, ForumPage value) throws IOException {
    }

    @Override
    public ForumPage read(JsonReader reader) throws IOException {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(reader);
        // getAsJsonObject throws when the root is not a JSON object, so arrays or primitives at
        // the top level fail here.
        JsonObject rootJsonObject = jsonElement.getAsJsonObject();
        ForumPage forumPage = new ForumPage();
        JsonElement codeElement = rootJsonObject.get("code");
        forumPage.setCode(codeElement != null ? codeElement.getAsInt() : 0);
        JsonElement msgElement = rootJsonObject.get("msg");
        String message;
        // "message" is read when "msg" gives no text
        if (msgElement == null || (message = msgElement.getAsString()) == null) {
            JsonElement messageElement = rootJsonObject.get("message");
            if (messageElement != null) {
                message = messageElement.getAsString();
            } else {
                message = null;
            }
        }
        // Falls back to an empty string when neither "msg" nor "message" is present, so msg is
        // never set to null.
        forumPage.setMsg(message == null ? "" : message);

        JsonElement dataElement = rootJsonObject.get("data");
        // With "data" absent or JSON null, no page is attached and the result holds only code and
        // msg.
        if (dataElement != null && !dataElement.isJsonNull()) {
            JsonObject dataObject = dataElement.getAsJsonObject();
            if (dataObject != null) {
                VideoFeedModel videoFeedModel = new VideoFeedModel();
                List<VideoTopic> topics = new ArrayList<>();
                videoFeedModel.setData(topics);

                JsonElement urlElement = dataObject.get("url");
                String url;
                // url defaults to an empty string when the key is absent, the same way pos does
                // below.
                if (urlElement == null || (url = urlElement.getAsString()) == null) {
                    url = "";
                }
                videoFeedModel.setUrl(url);

                // pos starts empty and is replaced only when "data" carries a "pos" value.
                String pos = "";
                JsonElement posElement = dataObject.get("pos");
                if (posElement != null) {
                    String posValue = posElement.getAsString();
                    if (posValue != null) {
                        pos = posValue;
                    }
                }
                videoFeedModel.setPos(pos);

                JsonElement userElement = dataObject.get("user");
                HashMap<String, UserInfo> map = null;
                if (userElement != null) {
                    map = GsonProvider.getGsonInstance().fromJson(userElement, (new JsonVideoListUserInfoTypeToken()).getType());
                }
                // A missing "user" key or a null result from Gson gives an empty map. Every topic
                // then finds no user and is dropped by the filter below.
                if (map == null) {
                    map = new HashMap<>();
                }

                JsonElement topicElement = dataObject.get("topic");
                if (topicElement != null) {
                    JsonArray topicArray = topicElement.getAsJsonArray();
                    if (topicArray != null) {
                        for (JsonElement element : topicArray) {
                            // The entry is read as a whole VideoTopic first; video, product and
                            // user are then set from the raw object and the user map.
                            VideoTopic videoTopic = GsonProvider.getGsonInstance().fromJson(element, VideoTopic.class);
                            // only the first entry of "long_video" and of "goods" is used
                            JsonElement longVideoElement = element.getAsJsonObject().get("long_video");
                            JsonArray longVideoArray;
                            JsonElement firstVideo;
                            TopicVideo topicVideo;
                            // Example: "long_video": [{"url":"x"},{"url":"y"}] builds the
                            // TopicVideo from {"url":"x"} only. A missing or empty array yields
                            // null, which removes the topic further down.
                            if (longVideoElement != null && (longVideoArray = longVideoElement.getAsJsonArray()) != null
                                    && longVideoArray.size() > 0 && (firstVideo = longVideoArray.get(0)) != null) {
                                topicVideo = GsonProvider.getGsonInstance().fromJson(firstVideo, TopicVideo.class);
                            } else {
                                topicVideo = null;
                            }
                            videoTopic.setVideo(topicVideo);

                            JsonElement goodsElement = element.getAsJsonObject().get("goods");
                            JsonArray goodsArray;
                            JsonElement firstGoods;
                            Goods goods;
                            // Only the first goods entry becomes the product, and a null product
                            // does not keep the topic out of the list.
                            if (goodsElement != null && (goodsArray = goodsElement.getAsJsonArray()) != null
                                    && goodsArray.size() > 0 && (firstGoods = goodsArray.get(0)) != null) {
                                goods = GsonProvider.getGsonInstance().fromJson(firstGoods, Goods.class);
                            } else {
                                goods = null;
                            }
                            videoTopic.setProduct(goods);
                            // The uid selects the user from the map; an unknown uid sets the user
                            // to null.
                            videoTopic.setUser(map.get(videoTopic.uid));

                            // keep only topics that have a video url and a known user
                            TopicVideo video = videoTopic.getVideo();
                            if (video != null) {
                                String videoUrl = video.getUrl();
                                // Example: a topic whose video url is "" fails the length check
                                // and is not added, just like one without a matching user.
                                if (videoUrl != null && videoUrl.length() > 0 && videoTopic.getUser() != null) {
                                    topics.add(videoTopic);
                                }
                            }
                        }
                    }
                }

                JsonElement featureElement = dataObject.get("feature_info");
                if (featureElement != null) {
                    JsonObject featureObject = featureElement.getAsJsonObject();
                    if (featureObject != null) {
                        // Share info is set only when "feature_info" is present; otherwise setInfo
                        // is not called.
                        videoFeedModel.setInfo(GsonProvider.getGsonInstance().fromJson(featureObject,
                                ForumShareInfo.class));
                    }
                }

                forumPage.setPage(videoFeedModel);
            }
        }
        return forumPage;
    }
}
