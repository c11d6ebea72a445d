/*
 * Turns a ForumDraftModel into the form fields of a new-topic request and sends it asynchronously
 * through ForumApi.newTopic, reporting to a ResultCallback. If the task is cancelled, it reports
 * onFail(null) and sends nothing. An optional DraftHandler sees the draft and the finished field
 * map just before the request. Response code 1 deletes the draft and reports a SuccessModel; any
 * other code, an HTTP error or a transport failure reports a FailModel.
 */
package com.branonex.libries.send.service;

import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.branonex.libries.send.api.ForumApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.ResponseModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.service.callback.DraftHandler;
import com.branonex.libries.send.service.callback.ResultCallback;
import com.branonex.libries.send.util.GsonHelper;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubmitTopicTask extends ForumDraftSender<SuccessModel> {


    public SubmitTopicTask(Context context) {
        super(context);
    }

    /**
     * Stores the handler in the inherited field; it must be set before doSend to take part.
     */
    @Override
    public void setCallback(DraftHandler handler) {
        this.callback = handler;
    }

    @Override
    public void doSend(final ForumDraftModel draftModel, final ResultCallback<SuccessModel> callback) {
        if (isCancelled()) {
            // Callbacks receive null here, not a FailModel.
            callback.onFail(null);
            return;
        }
        // Most fields are added only when non-empty, but content and classifty are always put.
        final Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(draftModel.getTitle())) {
            params.put("title", draftModel.getTitle());
        }
        params.put("content", draftModel.getContent());
        if (!TextUtils.isEmpty(draftModel.getFid())) {
            params.put("fid", draftModel.getFid());
        }
        //语音
        if (!TextUtils.isEmpty(draftModel.getVoiceSuccessPath())) {
            params.put("sound", draftModel.getVoiceSuccessPath());
        }
        //classifty=1
        params.put("classifty", String.valueOf(1));
        //图片
        List<TopicImageModel> images = draftModel.getImageModels();
        if (images != null && images.size() != 0) {
            // Indexed keys are in step with the list: two images give img[0], img[1],
            // description[0] and description[1], with a missing description sent as "".
            for (int i = 0; i < images.size(); i++) {
                params.put("img[" + i + "]", images.get(i).getUrl());
                String describe = images.get(i).getDescribe();
                if (EmptyChecks.isEmpty(describe)) {
                    describe = "";
                }
                params.put("description[" + i + "]", describe);
            }
        }
        //位置
        int pub = draftModel.getPub();
        // The city code is sent whenever one is found, whatever the pub flag is.
        String gdCityCode = LocalCityHelper.getCityCode(context);
        if (!TextUtils.isEmpty(gdCityCode)) {
            params.put("gd_citycode", gdCityCode);
        }
        // pub is sent only when it equals 1.
        if (pub == 1) {
            params.put("pub", String.valueOf(pub));
        }
        //at_friends
        if (!TextUtils.isEmpty(draftModel.getAtFriend())) {
            params.put("at_friend", draftModel.getAtFriend());
        }
        ForumDraftModel.DraftExtra extra = draftModel.getExtra();
        if (extra != null) {
            //提问标签
            if (!TextUtils.isEmpty(extra.getAskTag())) {
                params.put("ask_tag", extra.getAskTag());
            }
            if (!TextUtils.isEmpty(extra.getUserAskTag())) {
                params.put("user_ask_tag", extra.getUserAskTag());
            }
            //汽车ID
            List<ForumCarModel> carlist = extra.getCars();
            if (carlist != null && !carlist.isEmpty()) {
                params.put("vote_type", String.valueOf(1));
                StringBuilder builder = new StringBuilder();
                Iterator<ForumCarModel> iterator = carlist.iterator();
                // Joins car ids with commas and no trailing comma: ids 12, 34 and 56 give
                // "12,34,56".
                while (iterator.hasNext()) {
                    ForumCarModel forumCarModel = iterator.next();
                    if (iterator.hasNext()) {
                        builder.append(String.format("%s,", forumCarModel.getCar_id()));
                    } else {
                        builder.append(String.valueOf(forumCarModel.getCar_id()));
                    }
                }
                params.put("yc_car_style_ids", builder.toString());
            }
            //投票选项
            List<String> options = extra.getOptions();
            if (options != null && !options.isEmpty()) {
                // Because put replaces, options override a vote_type of 1 from cars; a list
                // ["A","B"] becomes the JSON text ["A","B"].
                params.put("vote_type", String.valueOf(0));
                params.put("optionText", GsonHelper.getGson().toJson(options));
            }
            if (!TextUtils.isEmpty(extra.getFeatureId())) {
                params.put("feature_id", extra.getFeatureId());
            }
            //视频
            if (extra.getShortVideos() != null && !extra.getShortVideos().isEmpty()) {
                // Only the first short video is used, and its id is preferred over its local path.
                if (!TextUtils.isEmpty(extra.getShortVideos().get(0).getVideoId())) {
                    params.put("short_video_id", extra.getShortVideos().get(0).getVideoId());
                } else {
                    params.put("short_video", extra.getShortVideos().get(0).getPath());
                }
            }
            if (extra.getLongVideos() != null && !extra.getLongVideos().isEmpty()) {
                // Same rule for long videos: first entry, id before path.
                if (!TextUtils.isEmpty(extra.getLongVideos().get(0).getVideoId())) {
                    params.put("long_video_id", extra.getLongVideos().get(0).getVideoId());
                } else {
                    params.put("long_video", extra.getLongVideos().get(0).getPath());
                }
            }
            //参与话题
            if (extra.getTags() != null && !extra.getTags().isEmpty()) {
                // Tags are serialised with GsonProvider's Gson, unlike the options, which use
                // GsonHelper.
                params.put("tags", GsonProvider.getGson().toJson(draftModel.getExtra().getTags()));
            }
        }
        if (this.callback != null) {
            // Runs after every field is put, so the handler can add or overwrite fields before
            // they are sent.
            this.callback.handle(draftModel, params);
        }
        ApiClient.createService(ForumApi.class)
                .newTopic(params)
                .enqueue(new Callback<ResponseModel<JsonObject>>() {

                    @Override
                    public void onResponse(Call<ResponseModel<JsonObject>> call, Response<ResponseModel<JsonObject>> response) {
                        // Covers HTTP 2xx only; other statuses report the network-error failure
                        // below.
                        if (response.isSuccessful()) {
                            ResponseModel<JsonObject> responseModel = response.body();
                            int classifty = 1;
                            try {
                                // Falls back to 1 if parsing throws.
                                classifty = Integer.parseInt(params.get("classifty"));
                            } catch (Throwable e) {
                            }
                            // Code 1 deletes the stored draft before reporting, so the draft is
                            // gone even if the callback then fails.
                            if (responseModel.getCode() == 1) {
                                //发表成功，删除草稿
                                SendManager.getDraftStore(context)
                                        .deleteDraft(draftModel.getId());
                                // The response data is turned back into a JSON string for the
                                // SuccessModel.
                                SuccessModel successModel = new SuccessModel(GsonHelper.getGson().toJson(responseModel.getData()), draftModel);
                                successModel.setClassifty(classifty);
                                callback.onSuccess(successModel);
                            } else {
                                //发表失败
                                FailModel failModel = new FailModel(responseModel.getCode(), 4, draftModel.getId(), responseModel.getMsg(), draftModel.getType());
                                failModel.setClassifty(classifty);
                                callback.onFail(failModel);
                            }
                        } else {
                            //服务器异常
                            callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<JsonObject>> call, Throwable t) {
                        //网络
                        callback.onFail(new FailModel(4, draftModel.getId(), "网络错误", draftModel.getType()));
                    }
                });
    }
}
