/*
 * Posts a reply or comment draft as form fields through ForumApi.newPost. send bypasses the base
 * upload chain and calls doSend directly, so image and sound fields use whatever URLs are already
 * stored on the draft. doSend builds the form, lets the optional DraftHandler change it, and logs
 * a stat event before enqueuing. On a response code of 1 it logs success, deletes the stored draft
 * and passes the response data as JSON to onSuccess. Any other outcome leaves the draft stored and
 * reports onFail.
 */
package com.branonex.libries.send.service;

import com.branonex.libries.send.service.callback.DraftHandler;
import com.branonex.libries.send.service.callback.ResultCallback;
import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.http.ApiClient;
import com.branonex.libries.send.api.ForumApi;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ResponseModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.model.callback.SuccessModel;
import com.branonex.libries.send.sender.DraftStatHelper;
import com.branonex.libries.send.util.GsonHelper;
import com.branonex.libries.topic.util.EventLogger;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发送回复信息，包含图片和文字
 */
public class ReplyDraftSender extends ForumDraftSender<SuccessModel> {

    public ReplyDraftSender(Context context) {
        super(context);
    }

    @Override
    public void setCallback(DraftHandler callback) {
        this.callback = callback;
    }

    @Override
    public void send(final ForumDraftModel draft, ResultCallback<SuccessModel> callback) {
        // No upload stage runs and imageIndex is not touched; the draft goes straight to doSend.
        callback.onDraftSaved(draft);
        doSend(draft, callback);
    }

    @Override
    public void doSend(final ForumDraftModel draft, final ResultCallback<SuccessModel> callback) {
        if (isCancelled()) {
            callback.onFail(null);// 发送取消
            return;
        }
        Map<String, String> formParams = new HashMap<>();

        formParams.put("tid", String.valueOf(draft.getTid()));
        formParams.put("content", draft.getContent());
        formParams.put("quote", String.valueOf(draft.getQuote()));
        // The sound field is added only after an audio upload has recorded its result.
        if (!TextUtils.isEmpty(draft.getVoiceSuccessPath())) {
            formParams.put("sound", draft.getVoiceSuccessPath());
        }

        List<TopicImageModel> model = draft.getImageModels();
        // 设置图片和描述
        if (model != null && model.size() != 0) {
            // Indexed keys pair each image with its description. For example, two images give
            // img[0], description[0], img[1] and description[1], and a missing description is sent
            // as an empty string.
            for (int i = 0; i < model.size(); i++) {
                formParams.put("img[" + i + "]", model.get(i).getUrl());
                String description = model.get(i).getDescribe();
                if (EmptyChecks.isEmpty(description)) {
                    description = "";
                }
                formParams.put("description[" + i + "]", description);
            }
        }

        if (!TextUtils.isEmpty(draft.getAtFriend())) {
            formParams.put("at_friend", draft.getAtFriend());
        }

        // The handler runs after every default field has been set, so it can overwrite or add
        // entries before the request is built.
        if (this.callback != null) {
            this.callback.handle(draft, formParams);
        }

        // A quote of 0 labels the event as a comment; any other value labels it as a reply.
        EventLogger.logAndSendEvent(context, DraftStatHelper.statEventName(draft), draft.getQuote() == 0 ? "评论" : "回复");

        ApiClient.createService(ForumApi.class).newPost(formParams)
                .enqueue(new Callback<ResponseModel<JsonObject>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<JsonObject>> call, Response<ResponseModel<JsonObject>> response) {
                        if (response.isSuccessful()) {
                            ResponseModel<JsonObject> model = response.body();
                            // This endpoint treats code 1 as success, unlike the upload endpoints,
                            // which expect 0.
                            if (model.getCode() == 1) {
                                EventLogger.logAndSendEvent(context, DraftStatHelper.statEventName(draft), draft.getQuote() == 0 ? "评论成功" : "回复成功");
                                // The draft is deleted only on success, and before onSuccess runs.
                                SendManager.getDraftStore(context).deleteDraft(draft.getId());
                                SuccessModel m = new SuccessModel(GsonHelper.getGson().toJson(model.getData()), draft);
                                callback.onSuccess(m);
                            } else {
                                // The server's code and message are kept in the failure for the
                                // caller.
                                FailModel failModel = new FailModel(model.getCode(), 4, draft.getId(), model.getMsg(), draft.getType());
                                callback.onFail(failModel);
                            }
                        } else {
                            callback.onFail(new FailModel(4, draft.getId(), "网络错误", draft.getType()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<JsonObject>> call, Throwable t) {
                        callback.onFail(new FailModel(4, draft.getId(), "网络错误", draft.getType()));
                    }
                });
    }
}
