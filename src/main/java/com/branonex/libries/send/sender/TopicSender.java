/*
 * Publishes a new-topic draft through the forum's newtopic endpoint. The category given to the
 * constructor is sent as classifty and set on the success model and on server-rejection failures.
 * send loads the draft's uploaded images and builds form fields from the draft and its optional
 * extra block. When preferences allow it, the local city code is added too. The request then runs
 * synchronously. On code 1 the draft is deleted, success is reported and true is returned; every
 * other outcome reports a failure and returns false.
 */
package com.branonex.libries.send.sender;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.location.LocalCityHelper;
import com.branonex.libries.send.api.ForumApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.ResponseModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.SuccessCallback;
import com.branonex.libries.send.util.GsonHelper;
import com.branonex.libries.topic.util.prefs.SendPrefs;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class TopicSender implements DraftSender {

    private int category;

    public TopicSender(int category) {
        this.category = category;
    }

    @Override
    public boolean send(ForumDraftModel draftModel, Context context, SuccessCallback callback) {
        // 从数据库取出草稿的图片
        ArrayList<TopicImageModel> images = SendManager.getDraftStore(context).getSuccessImages(draftModel.getId());
        // title, fid and sound are sent only when they are non-empty, while content and classifty
        // are always sent.
        final Map<String, String> fields = new HashMap<>();
        if (!TextUtils.isEmpty(draftModel.getTitle())) {
            fields.put("title", draftModel.getTitle());
        }
        fields.put("content", draftModel.getContent());
        if (!TextUtils.isEmpty(draftModel.getFid())) {
            fields.put("fid", draftModel.getFid());
        }
        if (!TextUtils.isEmpty(draftModel.getVoiceSuccessPath())) {
            fields.put("sound", draftModel.getVoiceSuccessPath());
        }
        fields.put("classifty", String.valueOf(category));
        // Images become indexed pairs, so two images give img[0], description[0], img[1] and
        // description[1], with empty text for a missing description.
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                fields.put("img[" + i + "]", images.get(i).getUrl());
                String des = images.get(i).getDescribe();
                if (EmptyChecks.isEmpty(des)) {
                    des = "";
                }
                fields.put("description[" + i + "]", des);
            }
        }
        final int pubFlag = draftModel.getPub();
        // gd_citycode is added only when the upload-city preference is on and a non-empty code is
        // available.
        if (SendPrefs.isUploadCity(context)) {
            String cityCode = LocalCityHelper.getCityCode(context);
            if (!TextUtils.isEmpty(cityCode)) {
                fields.put("gd_citycode", cityCode);
            }
        }
        // pub is added only when the flag is exactly 1; any other value leaves the field out.
        if (pubFlag == 1) {
            fields.put("pub", String.valueOf(pubFlag));
        }
        if (!TextUtils.isEmpty(draftModel.getAtFriend())) {
            fields.put("at_friend", draftModel.getAtFriend());
        }
        final ForumDraftModel.DraftExtra extra = draftModel.getExtra();
        if (extra != null) {
            if (!TextUtils.isEmpty(extra.getAskTag())) {
                fields.put("ask_tag", extra.getAskTag());
            }
            if (!TextUtils.isEmpty(extra.getUserAskTag())) {
                fields.put("user_ask_tag", extra.getUserAskTag());
            }
            final List<ForumCarModel> cars = extra.getCars();
            // A car list marks the topic as vote type 1 and sends the car ids joined by commas.
            // For example, ids 12, 34 and 56 give "12,34,56" with no trailing comma, because the
            // last id is appended without one.
            if (cars != null && !cars.isEmpty()) {
                fields.put("vote_type", String.valueOf(1));
                // 车型id以逗号分隔
                StringBuilder builder = new StringBuilder();
                Iterator<ForumCarModel> iterator = cars.iterator();
                while (iterator.hasNext()) {
                    ForumCarModel next = iterator.next();
                    if (iterator.hasNext()) {
                        builder.append(String.format("%s,", next.getCar_id()));
                    } else {
                        builder.append(next.getCar_id());
                    }
                }
                fields.put("yc_car_style_ids", builder.toString());
            }
            final List<String> options = extra.getOptions();
            // A non-empty option list sets vote_type to 0 and sends the options as a JSON array.
            // This block runs after the car block, so when both lists are present vote_type ends
            // as 0 while yc_car_style_ids is still sent.
            if (options != null && !options.isEmpty()) {
                fields.put("vote_type", String.valueOf(0));
                fields.put("optionText", GsonHelper.getGson().toJson(options));
            }
            if (!TextUtils.isEmpty(extra.getFeatureId())) {
                fields.put("feature_id", extra.getFeatureId());
            }
            // Only the first short video is used: its server id when set, otherwise its local
            // path. The long-video block below follows the same rule with the long_video keys.
            if (extra.getShortVideos() != null && !extra.getShortVideos().isEmpty()) {
                if (!TextUtils.isEmpty(extra.getShortVideos().get(0).getVideoId())) {
                    fields.put("short_video_id", extra.getShortVideos().get(0).getVideoId());
                } else {
                    fields.put("short_video", extra.getShortVideos().get(0).getPath());
                }
            }
            if (extra.getLongVideos() != null && !extra.getLongVideos().isEmpty()) {
                if (!TextUtils.isEmpty(extra.getLongVideos().get(0).getVideoId())) {
                    fields.put("long_video_id", extra.getLongVideos().get(0).getVideoId());
                } else {
                    fields.put("long_video", extra.getLongVideos().get(0).getPath());
                }
            }
            // activity_id and live_id are sent whenever they are non-null, even if empty, unlike
            // the extra fields above, which need non-empty text.
            if (extra.activityId != null) {
                fields.put("activity_id", extra.activityId);
            }
            if (extra.liveId != null) {
                fields.put("live_id", extra.liveId);
            }
            if (extra.getTags() != null && !extra.getTags().isEmpty()) {
                fields.put("tags", GsonProvider.getGson().toJson(draftModel.getExtra().getTags()));
            }
        }

        try {
            Response<ResponseModel<JsonObject>> response =
                    ApiClient.createService(ForumApi.class).newTopic(fields).execute();
            if (response.isSuccessful()) {
                ResponseModel<JsonObject> body = response.body();
                // The draft is deleted before the callback runs, and this is the only path that
                // returns true.
                if (body.getCode() == 1) {
                    // 数据库删除草稿
                    SendManager.getDraftStore(context).deleteDraft(draftModel.getId());
                    final SuccessModel model = new SuccessModel(GsonHelper.getGson().toJson(body.getData()), draftModel);
                    model.setClassifty(category);
                    callback.onSuccess(model);
                    return true;
                } else {
                    // Server-rejected posts carry the server code and message plus the category.
                    // HTTP errors and exceptions below use a fixed network-error message and do
                    // not set the category.
                    final FailModel model = new FailModel(body.getCode(), 4, draftModel.getId(), body.getMsg(), draftModel.getType());
                    model.setClassifty(category);
                    callback.onFail(model);
                }
            } else {
                callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
        }
        return false;
    }
}
