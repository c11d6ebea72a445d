/*
 * Gson TypeAdapter that turns a mixed recommendation feed into a FeatureForumList. read parses the
 * whole reply into a JSON tree and copies code. Only when code is 1 does it walk data.data,
 * handing each element to parsObject, which picks a model from rec_type and also appends each
 * video it builds to a shared list. The items, pos, video_pos, type, from and that video list go
 * into one TopicPage set as the response data. Any other code copies only msg, and any exception
 * while reading surfaces as an IOException carrying the original message.
 */
package com.dratetia.libraries.clcommunity.model.intercept;

import com.dratetia.libraries.clcommunity.model.TopicPage;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonQuestionModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonSecondCarModel;
import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel;
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumList;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libries.clvideolist.model.Goods;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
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
import java.util.List;

public final  class ForumCommonModelTypeAdapter extends TypeAdapter<FeatureForumList> {

	/**
	 * On success the whole value is consumed from the reader in one call, whatever the code is.
	 */
	@Override
    public FeatureForumList read(JsonReader reader) throws IOException {

        FeatureForumList rsp = new FeatureForumList();
        // Filled by parsObject as a side effect: only rec_type 3 items land here, in feed order,
        // and the same objects also sit in the main list.
        List<VideoTopic> allVideos = new ArrayList<>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(reader);
            JsonObject rootJsonObject = jsonElement.getAsJsonObject();

            // A reply without code fails here, and the catch below turns that into an IOException.
            int code = rootJsonObject.get("code").getAsInt();
            rsp.setCode(code);
            // Only 1 counts as success; any other value, e.g. 0, skips the feed and leaves data
            // unset.
            if (code == 1) {
                JsonObject jsonObject = rootJsonObject.getAsJsonObject("data");
                // A missing data object leaves rsp without data while still reporting code 1.
                if (jsonObject != null) {
                    TopicPage<Object> topicPage = new TopicPage<>();
                    // The inner array is required: if it is absent, array is null and array.size()
                    // below throws, ending in an IOException.
                    JsonArray array = jsonObject.getAsJsonArray("data");
                    JsonElement typeJsonElement = jsonObject.get("type");

                    // type, from, video_pos and pos are optional; an absent member becomes null
                    // rather than an error.
                    String dataType = typeJsonElement == null ? null : typeJsonElement.getAsString();
                    JsonElement fromJsonElement = jsonObject.get("from");

                    String from = fromJsonElement == null ? null : fromJsonElement.getAsString();

                    String videoPos = jsonObject.get("video_pos") == null ? null : jsonObject.get("video_pos").getAsString();
                    String pos = jsonObject.get("pos") == null ? null : jsonObject.get("pos").getAsString();
                    List<Object> list = new ArrayList<>();
                    int arraySize =  array.size();
                    // Each element must be a JSON object. Order is kept, and one element that
                    // fails to parse aborts the whole read instead of being skipped.
                    for (int index = 0; index < arraySize; index++) {
                        JsonElement element = array.get(index);
                        JsonObject mObject = element.getAsJsonObject();
                        Object object = parsObject(mObject, allVideos);
                        if (object != null) {
                            list.add(object);
                        }
                    }

                    topicPage.setList(list);
                    topicPage.setPos(pos);
                    topicPage.setVideoPos(videoPos);
                    topicPage.setType(dataType);
                    topicPage.setFrom(from);
                    // This is the same list parsObject appended to, so it holds exactly the video
                    // topics already placed in list.
                    topicPage.setAllVideo(allVideos);
                    rsp.setData(topicPage);
                }
            } else {
                JsonElement msgJsonElement = rootJsonObject.get("msg");
                if (msgJsonElement != null) {
                    rsp.setMsg(msgJsonElement.getAsString());
                }
            }
        } catch (Exception e) {
			// Parse errors and the missing-member failures above all leave here as an IOException
			// with only the message carried over.
			throw new IOException(e.getMessage());
		}
        return rsp;
    }

    /**
     * Maps one feed element to a model by rec_type: 1 gives CommonTagModel, 2 a question or image
     * model, 3 a VideoTopic and 4 CommonSecondCarModel. rec_type itself is required, so the call
     * throws without it.
     */
    private Object parsObject(JsonObject rootJsonObject, List<VideoTopic> allVideos) {
        int recType = rootJsonObject.get("rec_type").getAsInt();
        Object data = null;
        switch (recType) {
            case 1:
                // 标签推荐位
                data = parseTagModel(rootJsonObject);
                break;
            case 2:
                // 问题模型
                int type = 0;
                JsonElement typeJsonElement = rootJsonObject.get("type");
                if (typeJsonElement != null) {
                    type = typeJsonElement.getAsInt();
                }

                if ((type & 0x100) > 0) { //问题answer加载
                    CommonQuestionModel questionModel = new CommonQuestionModel();
                    // Here title must be present, unlike in the image branch. An empty title falls
                    // back to content, so title "" with content "x" gives x, while any nonempty
                    // title is used as is.
                    String title = rootJsonObject.get("title").getAsString();
                    if (title != null && title.length() == 0) {
                        JsonElement contentJsonElement = rootJsonObject.get("content");
                        questionModel.setContent(contentJsonElement == null ? null : contentJsonElement.getAsString());
                    } else {
                        questionModel.setContent(rootJsonObject.get("title").getAsString());
                    }
                    JsonArray imgArray = rootJsonObject.getAsJsonArray("imgs");
                    // Only the first image is used. An empty imgs array leaves the image null.
                    JsonElement questionImgJsonElement = imgArray == null || imgArray.size() == 0 ? null : imgArray.get(0);
                    questionModel.setImg(questionImgJsonElement == null ? null : questionImgJsonElement.getAsString());
                    JsonElement questionLinkJsonElement = rootJsonObject.get("src_url");
                    questionModel.setLink(questionLinkJsonElement == null ? null : questionLinkJsonElement.getAsString());
                    JsonElement commentJsonElement = rootJsonObject.get("posts");
                    questionModel.setCommentNum(commentJsonElement == null ? null : commentJsonElement.getAsString());
                    // Gson returns null for a missing user member, so the model may carry no user.
                    UserInfo userInfo = GsonProvider.getGson().fromJson(rootJsonObject.get("user"), UserInfo.class);
                    questionModel.setUser(userInfo);
                    data = questionModel;
                } else { //普通answer加载
                    CommonImgModel commonImgModel = new CommonImgModel();
                    JsonElement titleJsonElement = rootJsonObject.get("title");
                    // A missing title gives null, which takes the else branch and reads title
                    // again, so content stays null; content is consulted only for an empty title.
                    String title = titleJsonElement == null ? null : titleJsonElement.getAsString();
                    if (title != null && title.length() == 0) {
                        JsonElement contentJsonElement = rootJsonObject.get("content");
                        commonImgModel.setContent(contentJsonElement == null ? null : contentJsonElement.getAsString());
                    } else {
                        JsonElement contentJsonElement = rootJsonObject.get("title");
                        commonImgModel.setContent(contentJsonElement == null ? null : contentJsonElement.getAsString());
                    }

                    JsonArray imgArray = rootJsonObject.getAsJsonArray("imgs");
                    JsonElement commonImgJsonElement = imgArray == null || imgArray.size() == 0 ? null : imgArray.get(0);
                    commonImgModel.setImg(commonImgJsonElement == null ? null : commonImgJsonElement.getAsString());
                    JsonElement commentJsonElement = rootJsonObject.get("posts");
                    commonImgModel.setCommentNum(commentJsonElement == null ? null : commentJsonElement.getAsString());
                    JsonElement supportJsonElement = rootJsonObject.get("admires");
                    // admires feeds the admire count only in this layout; the question layout does
                    // not read it.
                    commonImgModel.setAdmireNum(supportJsonElement == null ? null : supportJsonElement.getAsString());
                    JsonElement commonImgLinkJsonElement = rootJsonObject.get("src_url");
                    commonImgModel.setLink(commonImgLinkJsonElement == null ? null : commonImgLinkJsonElement.getAsString());
                    UserInfo userInfo = GsonProvider.getGson().fromJson(rootJsonObject.get("user"), UserInfo.class);
                    commonImgModel.setUser(userInfo);
                    data = commonImgModel;
                }
                break;
            case 3:
                // The whole element is bound first; video, product and user are then overwritten
                // from the raw JSON, replacing whatever Gson bound for those three.
                VideoTopic videoTopic = GsonProvider.getGson().fromJson(rootJsonObject, VideoTopic.class);
                JsonElement longJsonElement = rootJsonObject.get("long_video");
                JsonArray longArray = longJsonElement == null ? null : longJsonElement.getAsJsonArray();
                // Only the first long video and the first good are kept; an empty array gives null.
                JsonElement longVideoJsonObject = longArray == null || longArray.size() == 0 ? null : longArray.get(0);
                videoTopic.setVideo(longVideoJsonObject == null ? null : GsonProvider.getGson().fromJson(longVideoJsonObject, TopicVideo.class));
                JsonElement goodJsonElement = rootJsonObject.get("goods");
                // A missing goods member clears the product, and so does a present but empty
                // array.
                if (goodJsonElement == null) {
                    videoTopic.setProduct(null);
                } else {
                    JsonArray goodArray = goodJsonElement.getAsJsonArray();
                    JsonElement goodObject = goodArray == null || goodArray.size() == 0 ? null : goodArray.get(0);
                    videoTopic.setProduct(goodObject == null ? null : GsonProvider.getGson().fromJson(goodObject, Goods.class));
                }
                // Uses the video library's own UserInfo type, not the forum UserInfo imported
                // above.
                videoTopic.setUser(GsonProvider.getGson().fromJson(rootJsonObject.get("user"), com.dratetia.libries.clvideolist.model.UserInfo.class));
                videoTopic.setShow_user(true);
                // The same instance goes into the caller's video list and is returned for the main
                // list.
                allVideos.add(videoTopic);
                data = videoTopic;
                break;
            // Builds the card from pic, title, des and link in that constructor order, each null
            // when absent.
            case 4:
                // 车市推荐位
                data = new CommonSecondCarModel(rootJsonObject.get("pic") == null ? null :
                        rootJsonObject.get("pic").getAsString(), rootJsonObject.get("title") == null ? null :
                        rootJsonObject.get("title").getAsString(),
                        rootJsonObject.get("des") == null ? null :
                                rootJsonObject.get("des").getAsString(), rootJsonObject.get("link") == null ? null :
                        rootJsonObject.get("link").getAsString());
                break;
            // Unknown rec_type values yield a placeholder instead of failing the read.
            default:
                // 未知类型返回 EmptyItem
                data = new EmptyItem();
        }
        return data;
    }

    /**
     * Passes pic, background_color, title, link, title_color and icon to the constructor in that
     * order. Since all six are strings, swapping two would not be caught at compile time, and each
     * absent member becomes null.
     */
    private CommonTagModel parseTagModel(JsonObject rootJsonObject) {
        return new CommonTagModel(rootJsonObject.get("pic") == null ? null :
                rootJsonObject.get("pic").getAsString(), rootJsonObject.get("background_color") == null ? null :
                rootJsonObject.get("background_color").getAsString(), rootJsonObject.get("title") == null ? null :
                rootJsonObject.get("title").getAsString(), rootJsonObject.get("link") == null ? null :
                rootJsonObject.get("link").getAsString(), rootJsonObject.get("title_color") == null ? null :
                rootJsonObject.get("title_color").getAsString(), rootJsonObject.get("icon") == null ? null :
                rootJsonObject.get("icon").getAsString());
    }

	@Override
	public void write(JsonWriter out, FeatureForumList value) {

	}
}
